package com.symbol.mxmf.csp.conditionmgr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

/**
 * 
 * This class is used to start ConditionMgr CSP 
 * Description:
 * 		Only when there is no previous instance of ConditionMgrCSP Service, a new one will be started
 * 
 *
 */
public class ConditionMgrCSPActivity extends Activity {

	private static final String TAG = "ConditionMgrCSPActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, "Start ConditionMgrCSPActivity", Toast.LENGTH_SHORT).show();
		
		//Start the Service if it is not already running
		if(StartConditionMgrCSPReceiver.mIsServiceStarted==false) {	//if the service is not started
			Log.d(TAG, "Condition Manager CSP is not started, Starting the service");
			Intent startConditionMgrCSPServiceIntent = new Intent(this, ConditionMgrCSPService.class);
			startService(startConditionMgrCSPServiceIntent);
			StartConditionMgrCSPReceiver.mIsServiceStarted = true;
		} else {
			Log.w(TAG, "Condition Manager CSP is already started.. need not start again. If proplem persits"
					 + ", please restart the device.");
		}    		
		    			
		// Finishes at once; the activity shows only the toast.
		finish();
	}

}
