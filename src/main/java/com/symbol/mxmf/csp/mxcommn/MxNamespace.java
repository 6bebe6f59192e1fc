/*
 * Holds the brand-independent part of binding to an MX framework service, identified by a package
 * name and service class. Subclasses supply the typed service handle. init resolves the component
 * and binds to it. The caller's ServiceConnection is expected to forward its callbacks to
 * onServiceConnected and onServiceDisconnected, which store or clear that handle. submitXml
 * forwards XML to the handle, and term undoes an outstanding bind.
 */
package com.symbol.mxmf.csp.mxcommn;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.lang.reflect.Method;

public abstract class MxNamespace {

	protected String TAG = "MxNamespace";
	/**
	 * True from a successful bindService until term, whether or not the connection has arrived
	 * yet.
	 */
	protected boolean m_inited = false;
	protected String m_submitError = null;

	protected final String MX_FRAMEWORK_SERVICE_CLS;
	protected final String MX_FRAMEWORK_PKG;

	private String packagePattern;

	abstract public void setMxService(IBinder service);

	abstract public boolean isMxServiceConnected();

	abstract public void clearMxService();

	abstract public String processMxXml(String xml) throws RemoteException;

	abstract public String getOSXVersion(Context ctx);

	public MxNamespace(String tag, String packagename, String className) {
		TAG = tag;
		MX_FRAMEWORK_SERVICE_CLS = className;
		MX_FRAMEWORK_PKG = packagename;
	}

	public String getSubmitError() {
		return m_submitError;
	}

	/**
	 * Returns true only when the component resolves and bindService accepts the request; the
	 * connection itself comes later through the callback.
	 */
	public boolean init(Context context,
			ServiceConnection mMxFrameworkServiceConnection) {

		boolean ret = false;
		Log.d(TAG, "init");

		Intent bindServiceIntent = new Intent();
		bindServiceIntent.setComponent(new ComponentName(
				MX_FRAMEWORK_PKG,
				MX_FRAMEWORK_SERVICE_CLS));
		
		Log.d(TAG, "Mx PackageName : "+MX_FRAMEWORK_PKG);
		Log.d(TAG, "Mx PackageClass : "+MX_FRAMEWORK_SERVICE_CLS);

		// Resolving first avoids a bind attempt when the service package is not installed, which
		// returns false.
		if (context.getPackageManager().resolveService(bindServiceIntent,
				PackageManager.MATCH_DEFAULT_ONLY) == null) {
			Log.d(TAG, "MX component not found");
		} else {
			if (context.bindService(bindServiceIntent,
					mMxFrameworkServiceConnection, Context.BIND_AUTO_CREATE)) {
				Log.d(TAG, "Binding successful");
				m_inited = true;
				ret = m_inited;
			} else {
				Log.d(TAG, "Binding failed");
			}
		}
		return ret;
	}

	public boolean term(Context context,
			ServiceConnection mMxFrameworkServiceConnection) {
		Log.d(TAG, "term");

		boolean ret = false;

		// Unbinds whenever a bind is outstanding, connected or not.
		if (m_inited) {
			Log.d(TAG, "Mx framework service is bound, unbinding");
			context.unbindService(mMxFrameworkServiceConnection);
			m_inited = false;
			ret = true;
		}
		return ret;
	}

	/**
	 * Hands the binder to the subclass, then reports whether the subclass now holds a usable
	 * handle.
	 */
	public boolean onServiceConnected(ComponentName className, IBinder service) {
		Log.d(TAG, "onServiceConnected");

		setMxService(service);
		boolean ret = false;

		if (isMxServiceConnected()) {
			Log.d(TAG, "Mx framework service is connected");
			ret = true;
		} else {
			Log.d(TAG, "Mx framework service is not connected");
		}
		return ret;
	}

	/**
	 * Always returns true once the subclass handle has been cleared.
	 */
	public boolean onServiceDisconnected(ComponentName className) {
		Log.d(TAG, "onServiceDisconnected");
		clearMxService();
		return true;
	}

	/**
	 * Returns null when no handle is held or the remote call throws RemoteException; otherwise it
	 * returns the service's reply.
	 */
	public String submitXml(String xml) {
		Log.d(TAG, "submitXml");
		if (isMxServiceConnected()) {
			Log.d(TAG, "Mx framework service is connected");

			try {
				Log.d(TAG, "Submitted xml = " + xml);
				String s = processMxXml(xml);
				Log.d(TAG, "Result xml = " + s);
				return s;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			Log.d(TAG, "Mx framework service is not connected");
		}
		return null;
	}

	// Reads a system property via reflection on android.os.SystemProperties
	public String get(Context context, String key, String def)
			throws IllegalArgumentException {

		String ret;
		try {
			// Reflection is used because SystemProperties is a hidden platform class that apps
			// cannot reference directly.
			Class SystemProperties = context.getClassLoader().loadClass(
					"android.os.SystemProperties");

			// Parameters Types
			@SuppressWarnings("rawtypes")
			Class[] paramTypes = { String.class, String.class };

			Method get = SystemProperties.getMethod("get", paramTypes);

			// Parameters
			Object[] params = { new String(key), new String(def) };
			// get is static, so the receiver passed to invoke is ignored.
			ret = (String) get.invoke(SystemProperties, params);
		} catch (IllegalArgumentException iAE) {
			// IllegalArgumentException goes back to the caller; any other failure, including a
			// missing class or method, falls back to def.
			throw iAE;
		} catch (Exception e) {

			ret = def;
		}
		return ret;
	}
}
