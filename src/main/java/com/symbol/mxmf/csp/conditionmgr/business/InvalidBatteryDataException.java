/*
 * Checked exception that carries only a message, declared by IValidate.conditionCheck.
 */
package com.symbol.mxmf.csp.conditionmgr.business;

public class InvalidBatteryDataException extends Exception {
	public InvalidBatteryDataException(String errMessage) {
		super(errMessage);
	}
}
