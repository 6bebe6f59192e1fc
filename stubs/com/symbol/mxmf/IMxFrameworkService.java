/*
 * Stand-in for the binder interface of the device's MX framework service (com.symbol.mxmf), which
 * comes with MX on the device and is served by no registry. Only the members this app calls; the
 * binder works in-process.
 */
package com.symbol.mxmf;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMxFrameworkService extends IInterface {

	String processXML(String xml) throws RemoteException;

	abstract class Stub extends Binder implements IMxFrameworkService {

		private static final String DESCRIPTOR = "com.symbol.mxmf.IMxFrameworkService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IMxFrameworkService asInterface(IBinder binder) {
			// A remote binder gives null here; AIDL-generated Stubs wrap it in a proxy.
			return binder == null ? null : (IMxFrameworkService) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
