/*
 * Stand-in for the request interface of the CSP registration library that comes with MX on the
 * device; no registry serves it. MX hands each request's XML to processRequest and takes its answer.
 */
package com.symbol.mxmf.csp.registercsplib;

public interface IProcessCSP {

	String processRequest(String xmlRequest);
}
