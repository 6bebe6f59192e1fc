package com.symbol.mxmf.csp.conditionmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 
 * This class is used to start ConditionMgr CSP 
 * Description:
 * 		On receiving a broadcast, the ConditionMgrCSP Service is started.
 * 
 *
 */
public class StartConditionMgrCSPReceiver extends BroadcastReceiver {	
	/**
	 * The activity and the service write this flag; the receiver never reads or sets it.
	 */
	static public boolean mIsServiceStarted=false;
	private static final String TAG = "StartConditionMgrCSPService";

	@Override
	public void onReceive(Context context, Intent intent) {
		//Start the Service
		Log.d(TAG, "Start ConditionMgrCSPService based on receiving this intent:" + intent);				

		Log.d(TAG, "Condition Manager CSP is not started, Starting the service");
		// Starts the service regardless of the flag. A running service gets another onStartCommand
		// instead of a second instance.
		Intent startConditionMgrCSPServiceIntent = new Intent(context, ConditionMgrCSPService.class);
		context.startService(startConditionMgrCSPServiceIntent);   			
	}

}
