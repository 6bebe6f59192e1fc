/*
 * Launches the app the way the launcher does and checks the manifest wiring, the toast, the single
 * service start and the immediate finish. It also checks that a second launch starts nothing while
 * the service is marked as started.
 */
package com.symbol.mxmf.csp.conditionmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConditionMgrCSPActivityTest {

	@After
	public void tearDown() {
		DeviceHost.reset();
	}

	@Test
	public void launchToastsStartsTheServiceOnceAndFinishes() {
		Application app = DeviceHost.app();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(ConditionMgrCSPActivity.class.getName(), launch.getComponent().getClassName());
		assertEquals(app.getString(R.string.app_name), app.getApplicationInfo().loadLabel(app.getPackageManager()));
		assertNotNull(app.getApplicationInfo().loadIcon(app.getPackageManager()));

		ConditionMgrCSPActivity activity = Robolectric.buildActivity(ConditionMgrCSPActivity.class, launch).setup().get();
		// One launch toasts, starts the service and finishes itself at once.
		assertEquals("Start ConditionMgrCSPActivity", ShadowToast.getTextOfLatestToast());
		assertEquals(ConditionMgrCSPService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// Already started: a second launch starts nothing.
		Robolectric.buildActivity(ConditionMgrCSPActivity.class, launch).setup();
		assertNull(shadowOf(app).getNextStartedService());
	}
}
