/*
 * Holds an integer comparison rule, made of an operator code and a constant, and tests a supplied
 * value against it. Callers set the operator and constant through the setters before calling
 * validateIntegerCondition. That method switches on the operator and always puts the supplied
 * value on the left and the constant on the right. The source type and system value fields are
 * only stored and returned by their accessors.
 */
package com.symbol.mxmf.csp.conditionmgr.business;

import android.util.Log;

/**
 * 
 * This class is used to validate the integer type condition   
 *
 */
public class IntegerConditionData {
	
	private int mIntegerSourceType;
	public int getmIntegerSourceType() {
		return mIntegerSourceType;
	}

	public void setmIntegerSourceType(int mIntegerSourceType) {
		this.mIntegerSourceType = mIntegerSourceType;
	}

	public int getmIntegerSystemValue() {
		return mIntegerSystemValue;
	}

	public void setmIntegerSystemValue(int mIntegerSystemValue) {
		this.mIntegerSystemValue = mIntegerSystemValue;
	}

	public int getmIntegerConditionalOperator() {
		return mIntegerConditionalOperator;
	}

	public void setmIntegerConditionalOperator(int mIntegerConditionalOperator) {
		this.mIntegerConditionalOperator = mIntegerConditionalOperator;
	}

	public int getmIntegerConstantValue() {
		return mIntegerConstantValue;
	}

	public void setmIntegerConstantValue(int mIntegerConstantValue) {
		this.mIntegerConstantValue = mIntegerConstantValue;
	}

	private int mIntegerSystemValue;
	private int mIntegerConditionalOperator;
	private int mIntegerConstantValue;
	
	/**
	 * Operator codes expected in mIntegerConditionalOperator. Any other code, including the
	 * field's default of 0, matches no case, so validation returns false.
	 */
	private final int OPRT_EQUAL_TO = 1;
	private final int OPRT_NOT_EQUAL_TO = 2;
	private final int OPRT_GRT_THAN = 3;
	private final int OPRT_LESS_THAN = 4;
	private final int OPRT_GRT_THAN_EQUAL_TO = 5;
	private final int OPRT_LESS_THAN_EQUAL_TO = 6;
	
	
	
	private static final String TAG = IntegerConditionData.class.getName();
	/**
	 * This method validate the condition for integer data type
	 * @param mOrigValue this method requires the Original value 
	 * @return the value true if condition satisfy otherwise return false
	 */
	public boolean validateIntegerCondition(int mOrigValue) {
		
		
		// The log labels the value as a battery level whatever it actually holds.
		Log.d(TAG, "Device Battery Level : " + mOrigValue + ", Value To Validate : " +mIntegerConstantValue+ ", Condt Oprt : "+ mIntegerConditionalOperator);
		
		boolean result = false;
		
		switch(mIntegerConditionalOperator) {
		case OPRT_EQUAL_TO:
			if(mIntegerConstantValue == mOrigValue) {
				result = true;
			}
			
			break;
		
		case OPRT_NOT_EQUAL_TO:	
			if(mIntegerConstantValue != mOrigValue) {
				result = true;
			}
			break;
		case OPRT_GRT_THAN:
			// The supplied value is the left operand. With constant 20 and value 35, greater-than
			// tests 35 > 20 and returns true, while less-than returns false.
			if(mOrigValue > mIntegerConstantValue ) {
				result = true;
			}
			break;
		case OPRT_LESS_THAN:
			if(mOrigValue < mIntegerConstantValue ) {
				result = true;
			}
			break;
		case OPRT_GRT_THAN_EQUAL_TO:
			if(mOrigValue >= mIntegerConstantValue ) {
				result = true;
			}
			break;
		case OPRT_LESS_THAN_EQUAL_TO:
			if(mOrigValue <= mIntegerConstantValue) {
				result = true;
			}
			break;
		}
		
		return result;
	}
	

}
