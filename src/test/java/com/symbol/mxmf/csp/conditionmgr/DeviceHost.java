/*
 * Gives tests one order of setup: setBattery and installMx before start, then request, with reset
 * in tearDown to drop static state between tests.
 */
package com.symbol.mxmf.csp.conditionmgr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.RemoteException;

import com.symbol.mxmf.IMxFrameworkService;
import com.symbol.mxmf.MxFrameworkStandIn;
import com.symbol.mxmf.csp.mxcommn.MXMFCommunicator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the device for the app under Robolectric: the battery, the MX framework stand-in, the start
 * of the app as Android starts it, and MX's requests through the binder the service hands MX.
 */
public final class DeviceHost {

	/**
	 * The component the app binds to reach MX; installMx puts a service there.
	 */
	public static final ComponentName MX_FRAMEWORK_SERVICE = new ComponentName("com.symbol.mxmf",
			"com.symbol.mxmf.MxFrameworkService");

	private DeviceHost() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The battery level of the scale, as the sticky battery broadcast. */
	public static void setBattery(int level, int scale) {
		// The broadcast is sticky, so a check that runs later still sees the last value. A later
		// broadcast without scale replaces it.
		app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
				.putExtra("scale", scale));
	}

	/** Puts MX in the package manager and its stand-in behind its binding. */
	public static MxFrameworkStandIn installMx(String version) {
		MxFrameworkStandIn mx = new MxFrameworkStandIn(version);
		// Without the package manager entry, the bind intent would not resolve. The shadow then
		// answers binds for that component with mx's binder.
		shadowOf(app().getPackageManager()).addServiceIfNotPresent(MX_FRAMEWORK_SERVICE);
		shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent().setComponent(MX_FRAMEWORK_SERVICE), MX_FRAMEWORK_SERVICE, mx);
		return mx;
	}

	/** Launches the app and creates its service from the intent the activity started. */
	public static ConditionMgrCSPService start() {
		Robolectric.buildActivity(ConditionMgrCSPActivity.class,
				app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).setup();
		Intent started = shadowOf(app()).getNextStartedService();
		// startCommand(0, 1) plays a first start with no flags. Idling the main looper delivers
		// the queued service connection, so MX is bound on return.
		ConditionMgrCSPService service = Robolectric.buildService(ConditionMgrCSPService.class, started)
				.create().startCommand(0, 1).get();
		shadowOf(Looper.getMainLooper()).idle();
		return service;
	}

	/** Sends a request the way MX does: through the binder the service returns from onBind. */
	public static String request(ConditionMgrCSPService service, String xml) throws RemoteException {
		// asInterface on the in-process binder reaches the service's own implementation, so the
		// call goes through the same entry MX uses.
		return IMxFrameworkService.Stub.asInterface(service.onBind(new Intent())).processXML(xml);
	}

	/** Drops what the app keeps in statics, as a new process would. */
	public static void reset() {
		// Unbinding the singleton and clearing the flag let each test start and bind afresh.
		MXMFCommunicator.getMxComminicator(app()).unBind();
		StartConditionMgrCSPReceiver.mIsServiceStarted = false;
	}
}
