/*
 * Declares one boolean condition check that may fail with InvalidBatteryDataException.
 */
package com.symbol.mxmf.csp.conditionmgr.business;

/**
 * Interface of validate
 *
 */
public interface IValidate {
	boolean conditionCheck() throws InvalidBatteryDataException;
}
