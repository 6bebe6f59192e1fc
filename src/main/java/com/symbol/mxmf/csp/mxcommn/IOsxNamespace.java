/*
 * Declares a single method that reports the OSx version as a string.
 */
package com.symbol.mxmf.csp.mxcommn;

public interface IOsxNamespace {
    public String getOsxVersion();
}
