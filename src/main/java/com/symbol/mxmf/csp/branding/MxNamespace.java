package com.symbol.mxmf.csp.branding;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.symbol.mxmf.csp.registercsplib.IProcessCSP;

// Class responsible for communicating with MX Namespace
// library
public abstract class MxNamespace {

	protected static final String TAG_ETV = "ETV";
	protected static final String TAG_CSP_MGR = "CspMgr";
	
	// Member Variables
	private String packagePattern;
	protected String TAG = "MxNamespace";
	protected boolean m_inited = false;

	protected String m_submitError = null;
	
	// Declare the Service name
	protected final String MX_FRAMEWORK_SERVICE_CLS;
	protected final String MX_FRAMEWORK_PKG;
	
	/**
	 * The package and class name select the MX service component for both init variants; tag only
	 * labels log output.
	 */
	public MxNamespace(String tag, String packagename, String className){
		TAG = tag;
		MX_FRAMEWORK_SERVICE_CLS = className;
		MX_FRAMEWORK_PKG = packagename;
	}

	abstract public String createRegisterCSPString(String Etv ,String DsdFileName);
	abstract public IBinder getServiceStub(IProcessCSP processCspObject);
	abstract public void setMxService(IBinder iBinder);
	abstract public boolean isMxServiceConnected();
	abstract public void clearMxService();
	abstract public String processMxXml(String mxXml) throws RemoteException;

	// Get any validation error
	public String getSubmitError(){
		return m_submitError;
	}

	// Initialize for communicating with MX Namespace
	public boolean init(Context ctx, ServiceConnection mMxFrameworkServiceConnection){
		boolean iRet = false;

		// Bind to MX Framework service
		Log.d (TAG, "init");
		Intent bindServiceIntent = new Intent();
		bindServiceIntent.setComponent(new ComponentName(MX_FRAMEWORK_PKG, MX_FRAMEWORK_SERVICE_CLS));
		Log.d(TAG, "Mx PackageName : " +MX_FRAMEWORK_PKG);
		Log.d(TAG, "Mx PackageClass : " +MX_FRAMEWORK_SERVICE_CLS);
		// Resolving first means a missing MX component returns false without attempting a bind.
		if (ctx.getPackageManager().resolveService(
		       bindServiceIntent, PackageManager.MATCH_DEFAULT_ONLY) == null){
			Log.d (TAG, "MX component not found");
			iRet = false;
		}else{
			if (!ctx.bindService(bindServiceIntent, mMxFrameworkServiceConnection,
					Context.BIND_AUTO_CREATE)) {
				Log.e(TAG, "Binding failed");
				iRet = false;	// Unable to bind
			}else{
				Log.d(TAG, "Binding successful");
				iRet = true;
				// m_inited is set only after bindService succeeds; term depends on it to decide
				// whether to unbind.
				m_inited = iRet;
			}
		}
		return iRet;
	}
	
	// Only checks that the MX service can be resolved; does not bind.
	public boolean init(Context ctx){
		boolean iRet = false;

		Log.d (TAG, "init");
		Intent bindServiceIntent = new Intent();
		bindServiceIntent.setComponent(new ComponentName(MX_FRAMEWORK_PKG, MX_FRAMEWORK_SERVICE_CLS));
		Log.d(TAG, "Mx PackageName : " +MX_FRAMEWORK_PKG);
		Log.d(TAG, "Mx PackageClass : " +MX_FRAMEWORK_SERVICE_CLS);
		if (ctx.getPackageManager().resolveService(
		       bindServiceIntent, PackageManager.MATCH_DEFAULT_ONLY) == null){
			Log.d (TAG, "MX component not found");
			iRet = false;
		}else{
				iRet = true;
				// Sets m_inited just as the binding variant does, even though no binding is made
				// here.
				m_inited = iRet;
			}
		return iRet;
	}

	// Clean up and un-initialize
	public boolean term(Context context, ServiceConnection mMxFrameworkServiceConnection){
		boolean iRet = false;
		Log.d(TAG, "term");
		// Unbind to MX Framework service
		if(m_inited && isMxServiceConnected()){
			Log.d(TAG, "Mx framework service is connected, unbinding");
			context.unbindService(mMxFrameworkServiceConnection);
			m_inited = false;
			iRet = true;
		}
			
		return iRet;
	}
	
	public boolean onServiceConnected(ComponentName className, IBinder service) {
		boolean iRet = false;

		// This is called when the connection with the service has been established
		// Get access to the object sent by the service
		// Always carry the service interface within the application's process space

		Log.d(TAG, "onServiceConnected");
		// The subclass stores the binder first; whether it counts as connected is decided by the
		// subclass check that follows.
		setMxService(service);

		if(isMxServiceConnected()){
			Log.d(TAG, "Mx framework service is connected");
			iRet = true;
		}else{
			Log.d(TAG, "Mx framework service is not connected");
		}

		return iRet;
	}
	
	public boolean onServiceDisconnected(ComponentName className){
		// In this case the service has crashed or has been killed
		// by the Android system. Time to clean up
		Log.d(TAG, "onServiceDisconnected");
		// Always returns true, whatever state the subclass held.
		clearMxService();
		return true;
	}
	
	public String submitXml(String mxXml){

		String ret = null;

		Log.d(TAG, "submitXml");
		// Returns null both when not connected and when the remote call throws, so callers cannot
		// tell these apart from a null reply.
		if(isMxServiceConnected()){
			Log.d(TAG, "Mx framework service is connected");
			try {
				ret = processMxXml(mxXml);
			}catch(RemoteException ex){
				ex.printStackTrace();
			}
		}else{
			Log.d(TAG, "Mx framework service is not connected");
		}


		return ret;
	}
	

}
