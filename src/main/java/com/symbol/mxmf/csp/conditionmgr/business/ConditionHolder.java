/*
 * Mutable holder for one condition's settings: data type, source, system value, actions for met
 * and not met, messages, repeat count and interval, and the status. The constructor always creates
 * the nested integer and string condition data, so callers can chain through their getters.
 * getmSourceType and getmSystemValue choose where to read from based on mDataType, so the data
 * type should be set before these are read. Unset fields default to zero, false or empty text,
 * except the repeat count and interval, which start at 1.
 */
package com.symbol.mxmf.csp.conditionmgr.business;

/**
 * ConditionHolder class represents a condition data.
 */
public class ConditionHolder {
    /**
     * Starts false and changes only through setmConditionStatus.
     */
    private boolean mConditionStatus = false;

    private int mDataType = 0;

    private int mSourceType = 0;

    private int mSystemValue = 0;

    private int mConditionMetAction = 0;

    private int mConditionNotMetAction = 0;

    private String mWaitMessage = "";

    private String mFailMessage = "";

    private int mSuppressMessage = 0;

    /**
     * Defaults to 1 rather than 0.
     */
    private int mRepeatCount = 1;

    private int mRepeatInterval = 1;

    private IntegerConditionData mIntegerCondtData;

    private StringConditionData mStringCondData;

    /**
     * Both nested objects exist from construction and have no setters here, so the holder keeps
     * the same instances for its whole life.
     */
    public ConditionHolder() {
        mIntegerCondtData = new IntegerConditionData();
        mStringCondData = new StringConditionData();
    }

    public int getmDataType() {
        return mDataType;
    }

    public void setmDataType(int mDataType) {
        this.mDataType = mDataType;
    }

    // The source type comes from the integer or string condition data for data types 2 and 3
    public int getmSourceType() {
        // Boolean types and any unrecognised data type both fall back to the local field.
        if (mDataType == Constants.BOOLEAN_TYPE) {
            return mSourceType;
        } else if (mDataType == Constants.INTEGER_TYPE) {
            return mIntegerCondtData.getmIntegerSourceType();
        } else if (mDataType == Constants.STRING_TYPE) {
            return mStringCondData.getmStringSourceType();
        } else {
            return mSourceType;
        }
    }

    /**
     * This value is returned only when the data type is neither integer nor string. For those two
     * types, the nested data wins, and a value set here is ignored.
     */
    public void setmSourceType(int mSourceType) {
        this.mSourceType = mSourceType;
    }

    // The system value comes from the integer condition data for data type 2
    public int getmSystemValue() {
        // String types read the local field here, unlike getmSourceType, because only the integer
        // data carries a system value.
        if (mDataType == Constants.BOOLEAN_TYPE) {
            return mSystemValue;
        } else if (mDataType == Constants.INTEGER_TYPE) {
            return mIntegerCondtData.getmIntegerSystemValue();
        } else {
            return mSystemValue;
        }
    }

    /**
     * Only takes effect for data types other than integer. For integer conditions, the nested
     * data's system value is returned instead.
     */
    public void setmSystemValue(int mSystemValue) {
        this.mSystemValue = mSystemValue;
    }

    public int getmConditionMetAction() {
        return mConditionMetAction;
    }

    public void setmConditionMetAction(int mConditionMetAction) {
        this.mConditionMetAction = mConditionMetAction;
    }

    public int getmConditionNotMetAction() {
        return mConditionNotMetAction;
    }

    public void setmConditionNotMetAction(int mConditionNotMetAction) {
        this.mConditionNotMetAction = mConditionNotMetAction;
    }

    public String getmWaitMessage() {
        return mWaitMessage;
    }

    public void setmWaitMessage(String mWaitMessage) {
        this.mWaitMessage = mWaitMessage;
    }

    public String getmFailMessage() {
        return mFailMessage;
    }

    public void setmFailMessage(String mFailMessage) {
        this.mFailMessage = mFailMessage;
    }

    public int getmRepeatCount() {
        return mRepeatCount;
    }

    public void setmRepeatCount(int mRepeatCount) {
        this.mRepeatCount = mRepeatCount;
    }

    public int getmRepeatInterval() {
        return mRepeatInterval;
    }

    public void setmRepeatInterval(int mRepeatInterval) {
        this.mRepeatInterval = mRepeatInterval;
    }

    public boolean ismConditionStatus() {
        return mConditionStatus;
    }

    public void setmConditionStatus(boolean mConditionStatus) {
        this.mConditionStatus = mConditionStatus;
    }

    /**
     * BatteryLevelValidation uses this getter to validate the rounded battery percentage.
     */
    public IntegerConditionData getmIntegerCondtData() {
        return mIntegerCondtData;
    }

    public StringConditionData getmStringCondtData() {
        return mStringCondData;
    }

    public int getmSuppressMessage() {
        return mSuppressMessage;
    }

    public void setmSuppressMessage(int mSuppressMessage) {
        this.mSuppressMessage = mSuppressMessage;
    }
}
