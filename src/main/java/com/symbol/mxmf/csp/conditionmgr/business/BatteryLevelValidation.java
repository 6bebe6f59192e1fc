/*
 * Checks whether the device's current battery percentage satisfies the integer condition held in a
 * ConditionHolder. conditionCheck reads the level through getBatteryLevelFromDevice, rounds it to
 * a whole percent and passes it to the holder's integer condition data for the comparison.
 */
package com.symbol.mxmf.csp.conditionmgr.business;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class BatteryLevelValidation implements IValidate {

    private static final String TAG = BatteryLevelValidation.class.getName();

    private Context mContext;

    private ConditionHolder mConditionData;

    /**
     * Constructor
     */
    public BatteryLevelValidation(Context mContext, ConditionHolder mCondtData) {
        this.mContext = mContext;
        this.mConditionData = mCondtData;
    }

    @Override
    public boolean conditionCheck() throws InvalidBatteryDataException {
        // Math.round keeps the -1 sentinel as -1, and a reading of 87 out of 100 becomes 87.
        int batteryPercentage = Math.round(getBatteryLevelFromDevice());
        if (batteryPercentage == -1) {
            throw new InvalidBatteryDataException("Could not fetch the battery level from the device");
        }
        boolean result = mConditionData.getmIntegerCondtData().validateIntegerCondition(batteryPercentage);
        Log.d(TAG, "Condition Check Result : " + result);
        return result;
    }

    private float getBatteryLevelFromDevice() {
        // With a null receiver, registerReceiver only returns the last sticky battery broadcast
        // and registers nothing.
        Intent batteryIntent = mContext.registerReceiver(null, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));

        int rawLevel = batteryIntent.getIntExtra("level", -1);
        int scale = batteryIntent.getIntExtra("scale", -1);
        Log.d(TAG, "Battery Level : " + rawLevel + ", Battery Scale : " + scale);
        float batteryPercent = -1;
        // Rejects missing extras and a level above the scale. The cast to float avoids integer
        // division, so a level of 45 on a scale of 50 gives 90 rather than 0.
        if (rawLevel != -1 && scale != -1 && rawLevel <= scale) {
            batteryPercent = (rawLevel / (float) scale) * 100;
        }
        return batteryPercent;
    }

}
