/*
 * Holds a string rule, made of an operator code and a constant string, and tests a supplied string
 * against it. Callers set the operator with setmStringConditionTest and the constant with
 * setmStringConstantValue, then call validateStringCondition. That method switches on the code and
 * always puts the supplied string on the left. Equality tests ignore case, the contains, prefix
 * and suffix tests are case-sensitive, and the two ordering tests parse both strings as integers.
 * The source type, system property and system value fields are only stored and returned.
 */
package com.symbol.mxmf.csp.conditionmgr.business;

import android.util.Log;

/**
 * 
 * This class used to validate the string type condition   
 *
 */
public class StringConditionData {
	
	private int mStringSourceType;
	private int mStringSystemProperty;
	private int mStringSystemValue;
	private int mStringConditionTest;
	private String mStringConstantValue;
	
	
	/**
	 * Codes run from 5 to 14 and are numbered differently from IntegerConditionData, where equal
	 * is 1. An unknown code, including the default 0, leaves the result false.
	 */
	private final int OPRT_EQUAL_TO = 5;
	private final int OPRT_NOT_EQUAL_TO = 6;
	private final int OPRT_GRT_THAN = 13;
	private final int OPRT_LESS_THAN = 14;
	private final int OPRT_CONTAINS = 7;
	private final int OPRT_DOES_NOT_CONTAIN = 8;
	private final int OPRT_STARTS_WITH = 9;
	private final int OPRT_DOES_NOT_START_WITH = 10;
	private final int OPRT_ENDS_WITH = 11;
	private final int OPRT_DOES_NOT_END_WITH = 12;
	
	
	
	private static final String TAG = StringConditionData.class.getName();

	public int getmStringSourceType() {
		return mStringSourceType;
	}

	public void setmStringSourceType(int mStringSourceType) {
		this.mStringSourceType = mStringSourceType;
	}

	public int getmStringSystemProperty() {
		return mStringSystemProperty;
	}

	public void setmStringSystemProperty(int mStringSystemProperty) {
		this.mStringSystemProperty = mStringSystemProperty;
	}

	public int getmStringSystemValue() {
		return mStringSystemValue;
	}

	public void setmStringSystemValue(int mStringSystemValue) {
		this.mStringSystemValue = mStringSystemValue;
	}
	public int getmStringConditionTest() {
		return mStringConditionTest;
	}

	public void setmStringConditionTest(int mStringConditionTest) {
		this.mStringConditionTest = mStringConditionTest;
	}

	public String getmStringConstantValue() {
		return mStringConstantValue;
	}

	public void setmStringConstantValue(String mStringConstantValue) {
		this.mStringConstantValue = mStringConstantValue;
	}

	/**
	 * method to validate the condition for string data type
	 * @param mOrigValue this method requires the Original value 
	 * @return the value true if condition satisfy otherwise return false
	 */
	public boolean validateStringCondition(String mOrigValue) {
		// A null mOrigValue still passes this log, but each matched case below then throws.
		Log.d(TAG, "Device Value : " + mOrigValue + ", Value To Validate : " +mStringConstantValue+ ", Condt Oprt : "+ mStringConditionTest);

		boolean result = false;
		
		switch(mStringConditionTest) {
			case OPRT_EQUAL_TO:
				// Ignores case, so the constant "Ready" matches the value "READY". A null constant
				// makes equalsIgnoreCase return false, so in that case not-equal succeeds.
				if(mOrigValue.equalsIgnoreCase(mStringConstantValue)) {
					result = true;
				}
				
				break;
			case OPRT_NOT_EQUAL_TO:	
				if(!mOrigValue.equalsIgnoreCase(mStringConstantValue)) {
					result = true;
				}
				break;
			
			case OPRT_CONTAINS:
				// Case-sensitive, unlike the equality tests, so "abc" does not contain "B". A null
				// constant makes contains throw NullPointerException.
				if(mOrigValue.contains(mStringConstantValue)) {
					result = true;
				}
				break;
			
			case OPRT_DOES_NOT_CONTAIN:
				if(!mOrigValue.contains(mStringConstantValue)) {
					result = true;
				}
				break;
			
			case OPRT_STARTS_WITH:
				if(mOrigValue.startsWith(mStringConstantValue)) {
					result = true;
				}
				break;
			
			case OPRT_DOES_NOT_START_WITH:
				if(!mOrigValue.startsWith(mStringConstantValue)) {
					result = true;
				}
				break;
				
			case OPRT_ENDS_WITH:
				if(mOrigValue.endsWith(mStringConstantValue)) {
					result = true;
				}
				break;
			
			case OPRT_DOES_NOT_END_WITH:
				if(!mOrigValue.endsWith(mStringConstantValue)) {
					result = true;
				}
				
				break;
			case OPRT_GRT_THAN:
				// Both strings must parse as int, or Integer.parseInt throws NumberFormatException
				// out of this method. For example, "15" against "9" compares 15 > 9 and returns
				// true, although a text comparison would order the two strings the other way.
				if((Integer.parseInt(mOrigValue)) > (Integer.parseInt(mStringConstantValue))) {
					result = true;
				}
				break;
			case OPRT_LESS_THAN:
				if((Integer.parseInt(mOrigValue)) < (Integer.parseInt(mStringConstantValue))) {
					result = true;
				}
				break;
		}
		
		return result;
	}

}
