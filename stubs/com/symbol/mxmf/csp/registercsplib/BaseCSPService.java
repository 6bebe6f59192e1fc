/*
 * Stand-in for the base service of the CSP registration library that comes with MX on the device;
 * no registry serves it. On each start command it registers the CSP with MX: the register document
 * from the assets, filled with the ETV (passed on unchanged) and the DSD, is submitted to MX's
 * framework service. onBind hands MX the binder through which requests reach processRequest.
 */
package com.symbol.mxmf.csp.registercsplib;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.symbol.mxmf.IMxFrameworkService;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public abstract class BaseCSPService extends Service implements IProcessCSP {

	private static final String TAG = BaseCSPService.class.getSimpleName();

	private static final ComponentName MX_FRAMEWORK_SERVICE = new ComponentName(
			"com.symbol.mxmf", "com.symbol.mxmf.MxFrameworkService");

	protected String mRegisterCspFileName;
	protected String mCspDsdFileName;
	protected String mEtvEncoded;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// The register document holds %1$s for the ETV and %2$s for the DSD.
			final String registration = String.format(readAsset(mRegisterCspFileName), mEtvEncoded,
					readAsset(mCspDsdFileName));
			ServiceConnection connection = new ServiceConnection() {

				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					IMxFrameworkService mx = IMxFrameworkService.Stub.asInterface(service);
					try {
						if (mx == null) {
							Log.e(TAG, "MX framework service is absent, the CSP is not registered");
						} else {
							Log.d(TAG, "Registered with MX: " + mx.processXML(registration));
						}
					} catch (Exception e) {
						Log.e(TAG, "Could not register the CSP with MX", e);
					}
					unbindService(this);
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
				}
			};
			if (!bindService(new Intent().setComponent(MX_FRAMEWORK_SERVICE), connection, BIND_AUTO_CREATE)) {
				Log.e(TAG, "Could not bind the MX framework service, the CSP is not registered");
			}
		} catch (IOException e) {
			Log.e(TAG, "Could not read the CSP's assets", e);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new IMxFrameworkService.Stub() {

			@Override
			public String processXML(String xml) {
				return processRequest(xml);
			}
		};
	}

	private String readAsset(String name) throws IOException {
		try (InputStream in = getAssets().open(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
