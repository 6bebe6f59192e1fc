/*
 * Binds to a fixed framework package and service class. It wraps the binder through the
 * IMxFrameworkService AIDL stub and reads the OSx version from ro.symbol.osx.version, using "NA"
 * as the fallback.
 */
package com.symbol.mxmf.csp.mxcommn;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.symbol.mxmf.IMxFrameworkService;

public class MxNamespaceSymbol extends MxNamespace { 

	private IMxFrameworkService m_mMxFrameworkService = null;

	public MxNamespaceSymbol() {
		super("MXMS-SymbolBranded",
				"com.symbol.mxmf",
				"com.symbol.mxmf.MxFrameworkService");
	}

	@Override
	public boolean isMxServiceConnected() {
		if (m_mMxFrameworkService != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String processMxXml(String xml) throws RemoteException {
		// Returns null when no handle is held.
		if (isMxServiceConnected())
			return m_mMxFrameworkService.processXML(xml);
		return null;
	}

	@Override
	public void clearMxService() {
		m_mMxFrameworkService = null;
	}

	@Override
	public void setMxService(IBinder service) {
		// asInterface returns the local object when the service runs in this process and a proxy
		// otherwise.
		this.m_mMxFrameworkService = IMxFrameworkService.Stub
				.asInterface(service);
	}

	@Override
	public String getOSXVersion(Context ctx) {
		return get(ctx, "ro.symbol.osx.version", "NA");
	}

}
