/*
 * Runs one request file against the app by hand: it sets the battery, installs MxFrameworkStandIn
 * at the given MX version, optionally overrides the OSX version property, starts the app and
 * prints the registrations, the request and the answer. Its name does not end in Test, so
 * Surefire's default includes leave it out unless -Dtest names it.
 */
package com.symbol.mxmf.csp.conditionmgr;

import com.symbol.mxmf.MxFrameworkStandIn;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The README's start, kept out of the test run by its name: Robolectric plays Android and MX for
 * one request file.
 *
 * mvn -q test -Dtest=ConditionMgrCSPRun -Drequest=FILE [-Dlevel=45 -Dscale=50] [-Dmx=9.1] [-Dosx=V]
 */
@RunWith(RobolectricTestRunner.class)
public class ConditionMgrCSPRun {

	@Test
	public void run() throws Exception {
		// Level and scale default to 100 of 100. The request property has no default and must name
		// a readable file.
		DeviceHost.setBattery(Integer.getInteger("level", 100), Integer.getInteger("scale", 100));
		MxFrameworkStandIn mx = DeviceHost.installMx(System.getProperty("mx", "9.1"));
		if (System.getProperty("osx") != null) {
			// This is set only when asked, so otherwise the OSX version property stays absent.
			ShadowSystemProperties.override("ro.symbol.osx.version", System.getProperty("osx"));
		}
		ConditionMgrCSPService service = DeviceHost.start();
		System.out.println("MX registered: " + mx.getRegistrations());

		String request = new String(Files.readAllBytes(Paths.get(System.getProperty("request"))),
				StandardCharsets.UTF_8);
		System.out.println("Request: " + request.trim());
		System.out.println("Answer:  " + DeviceHost.request(service, request));
	}

	@After
	public void tearDown() {
		DeviceHost.reset();
	}
}
