/*
 * Binds to another fixed framework package and service class and wraps the binder with that
 * package's IMxFrameworkService stub. The version comes from ro.motosln.enterprise.version,
 * falling back to "NA" when the property cannot be read.
 */
package com.symbol.mxmf.csp.mxcommn;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.zalvidor.emdk.mxframework.IMxFrameworkService;

public class MxNamespaceZalviDor extends MxNamespace {

	private IMxFrameworkService m_mMxFrameworkService = null;

	public MxNamespaceZalviDor() {
		super("MXMS-MotoBranded", "com.zalvidor.emdk.mxframework",
				"com.zalvidor.emdk.mxframework.MxFrameworkService");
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
		// The stub used here comes from a different package than in the sibling class, so each
		// subclass can only talk to its own service.
		this.m_mMxFrameworkService = IMxFrameworkService.Stub
				.asInterface(service);
	}

	@Override
	public String getOSXVersion(Context ctx) {
		return get(ctx, "ro.motosln.enterprise.version", "NA");
	}
	

}
