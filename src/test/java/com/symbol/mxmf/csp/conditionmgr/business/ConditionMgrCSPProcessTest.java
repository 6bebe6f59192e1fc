/*
 * Drives ConditionMgrCSPProcess end to end through the service's binder, with Robolectric playing
 * the battery, the system properties and MX. Each request is built from condition, details and
 * parm, and error reads the result the way MX does. Most cases use FAIL_IF_NOT_MET, so met comes
 * back as null and not met as kfmng.
 */
package com.symbol.mxmf.csp.conditionmgr.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;

import com.symbol.mxmf.csp.conditionmgr.ConditionMgrCSPService;
import com.symbol.mxmf.csp.conditionmgr.DeviceHost;
import com.symbol.mxmf.csp.mxcommn.MXMFCommunicator;

import java.io.StringReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/** Requests through the service's binder, as MX sends them. */
@RunWith(RobolectricTestRunner.class)
public class ConditionMgrCSPProcessTest {

	/**
	 * A met condition keeps the characteristic, and one not met fails with kfmng.
	 */
	private static final String FAIL_IF_NOT_MET = parm("ConditionMetAction", "0") + parm("ConditionNotMetAction", "1")
			+ parm("ConditionFailMessage", "kfmng");

	private ConditionMgrCSPService service;

	/**
	 * Every test starts with the battery at 45 of 50 and MX reporting 9.1, and MX is bound before
	 * the first request.
	 */
	@Before
	public void setUp() {
		DeviceHost.setBattery(45, 50);
		DeviceHost.installMx("9.1");
		service = DeviceHost.start();
	}

	@After
	public void tearDown() {
		DeviceHost.reset();
	}

	@Test
	public void ipAddressCondition() throws Exception {
		// The expectation comes from this machine's own interfaces, so the test holds on hosts
		// with or without a non-loopback address.
		boolean hasAddress = false;
		for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
				hasAddress |= !addr.isLoopbackAddress();
			}
		}
		String request = condition("1", details("BooleanDetails", "BooleanSourceType", "2", "BooleanSystemValue", "2"),
				FAIL_IF_NOT_MET);
		assertEquals(hasAddress ? null : "kfmng", error(answer(request)));
	}

	@Test
	public void batteryLevelAgainstConstant() throws Exception {
		// 45 of 50 is 90%, against 40 with operators 1 to 6: =, !=, >, <, >=, <=.
		String[] expected = { "kfmng", null, null, "kfmng", null, "kfmng" };
		for (int operator = 1; operator <= 6; operator++) {
			String request = battery(String.valueOf(operator), "40", FAIL_IF_NOT_MET);
			String answer = answer(request);
			assertEquals("operator " + operator, expected[operator - 1], error(answer));
			// A kept condition comes back as the very request text.
			if (expected[operator - 1] == null) {
				assertEquals(request, answer);
			}
		}

		// Not the battery: no check, so the condition is not met.
		assertEquals("kfmng", error(answer(condition("2", details("IntegerDetails", "IntegerSourceType", "2",
				"IntegerSystemValue", "2", "IntegerConditionTest", "2", "IntegerConstantValue", "40"), FAIL_IF_NOT_MET))));

		// Without scale the battery check throws, and its message becomes the desc.
		DeviceHost.app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45));
		assertEquals("Could not fetch the battery level from the device", error(answer(battery("3", "40", FAIL_IF_NOT_MET))));
	}

	@Test
	public void systemPropertyConditions() throws Exception {
		// Only outcomes are asserted: selector 11 with test 5 is met for the release and not for
		// 1.0, selector 2 with test 7 is met for two characters of the model, and selector 12 with
		// test 5 is met for Build.DISPLAY.
		assertNull(error(answer(string("1", "StringSystemProperty", "11", "5", Build.VERSION.RELEASE))));
		assertEquals("kfmng", error(answer(string("1", "StringSystemProperty", "11", "5", "1.0"))));
		assertNull(error(answer(string("1", "StringSystemProperty", "2", "7", Build.MODEL.substring(1, 3)))));
		assertNull(error(answer(string("1", "StringSystemProperty", "12", "5", Build.DISPLAY))));
	}

	@Test
	public void mxAndOsxVersionConditions() throws Exception {
		assertNull(error(answer(string("2", "StringSystemValue", "12", "9", "9"))));
		// With MX 9.1, test 13 against 8 tries to parse 9.1 as an integer, and the
		// NumberFormatException message becomes the desc.
		assertEquals("For input string: \"9.1\"", error(answer(string("2", "StringSystemValue", "12", "13", "8"))));

		ShadowSystemProperties.override("ro.symbol.osx.version", "OSX_SB_4.5.2");
		assertNull(error(answer(string("2", "StringSystemValue", "13", "5", "4.5"))));

		// reset must come before restarting with MX 8.1, or the old binding and the started flag
		// would stay; with 8.1 the first check is no longer met.
		DeviceHost.reset();
		DeviceHost.installMx("8.1");
		service = DeviceHost.start();
		assertEquals("kfmng", error(answer(string("2", "StringSystemValue", "12", "9", "9"))));
	}

	@Test
	public void metAndNotMetActions() throws Exception {
		// Action 1 on met fails a met check, a missing fail message gives CONDITION_MGR_ERROR, and
		// action 0 on not met returns the request unchanged.
		assertEquals("met but failed", error(answer(battery("3", "40", parm("ConditionMetAction", "1")
				+ parm("ConditionFailMessage", "met but failed")))));
		assertEquals(Constants.CONDITION_MGR_ERROR, error(answer(battery("4", "40", parm("ConditionNotMetAction", "1")))));
		String keptAnyway = battery("4", "40", parm("ConditionNotMetAction", "0"));
		assertEquals(keptAnyway, answer(keptAnyway));

		// 90 > 95 is never met, so RepeatCount 3 with RepeatInterval 1 checks three times with two
		// one-second waits. That gives at least 2000 ms and two waiting logs; ShadowLog is cleared
		// first so earlier logs are not counted.
		ShadowLog.clear();
		long start = System.currentTimeMillis();
		assertEquals("kfmng", error(answer(battery("3", "95", FAIL_IF_NOT_MET + parm("RepeatCount", "3")
				+ parm("RepeatInterval", "1") + parm("ConditionWaitMessage", "waiting")))));
		assertTrue(System.currentTimeMillis() - start >= 2000);
		assertEquals(2, ShadowLog.getLogsForTag(ConditionMgrCSPProcess.class.getName()).stream()
				.filter(log -> "waiting".equals(log.msg)).count());
	}

	@Test
	public void refusalsAndQueries() throws Exception {
		// A foreign type is not found, version 7.0 is refused, a ConditionMgr query is answered,
		// other queries are refused, a parm-query becomes parm-error, and XML that will not parse
		// yields the parser's message.
		assertEquals(Constants.REASON_ERROR_NOT_FOUND,
				error(answer("<wap-provisioningdoc><characteristic type=\"Clock\"/></wap-provisioningdoc>")));
		assertEquals("Version 7.0 of Characteristic is not supported with this CSP version, Upgrade CSP.", error(answer(
				"<wap-provisioningdoc><characteristic type=\"ConditionMgr\" version=\"7.0\"/></wap-provisioningdoc>")));
		assertEquals("<wap-provisioningdoc><characteristic type=\"ConditionMgr\"><parm name=\"Version\" value=\"6.0\"/>"
				+ "</characteristic></wap-provisioningdoc>",
				answer("<wap-provisioningdoc><characteristic-query type=\"ConditionMgr\"/></wap-provisioningdoc>"));
		assertEquals(Constants.QUERY_ERROR,
				error(answer("<wap-provisioningdoc><characteristic-query type=\"Clock\"/></wap-provisioningdoc>")));
		assertEquals(Constants.QUERY_NOT_SUPPORTED, error(answer(
				"<wap-provisioningdoc><characteristic type=\"ConditionMgr\"><parm-query name=\"DataType\"/></characteristic></wap-provisioningdoc>")));
		assertEquals("XML document structures must start and end within the same entity.", error(answer("<wap")));
	}

	private String answer(String request) throws Exception {
		return DeviceHost.request(service, request);
	}

	/** The desc of the answer's first characteristic-error or parm-error, or null: as MX reads it. */
	private static String error(String answer) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(answer)));
		Element error = (Element) doc.getElementsByTagName("characteristic-error").item(0);
		if (error == null) {
			error = (Element) doc.getElementsByTagName("parm-error").item(0);
		}
		String desc = error == null ? null : error.getAttribute("desc");
		// This also checks that ErrorsInMXResponse agrees with whether an error element exists.
		assertEquals(desc != null, MXMFCommunicator.getMxComminicator(DeviceHost.app()).ErrorsInMXResponse(answer));
		return desc;
	}

	/**
	 * Integer type with IntegerSourceType 2 and IntegerSystemValue 1, which these tests use as the
	 * battery level.
	 */
	private static String battery(String operator, String constant, String actions) {
		return condition("2", details("IntegerDetails", "IntegerSourceType", "2", "IntegerSystemValue", "1",
				"IntegerConditionTest", operator, "IntegerConstantValue", constant), actions);
	}

	private static String string(String sourceType, String selector, String selected, String test, String constant) {
		return condition("3", details("StringDetails", "StringSourceType", sourceType, selector, selected,
				"StringConditionTest", test, "StringConstantValue", constant), FAIL_IF_NOT_MET);
	}

	/**
	 * Version 4.4 is below the supported 6.0, so the version check passes.
	 */
	private static String condition(String dataType, String details, String actions) {
		return "<wap-provisioningdoc><characteristic type=\"ConditionMgr\" version=\"4.4\">" + parm("DataType", dataType)
				+ details + actions + "</characteristic></wap-provisioningdoc>";
	}

	/**
	 * Takes names and values in pairs as parms inside a nested characteristic; an odd count throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static String details(String type, String... namesAndValues) {
		StringBuilder parms = new StringBuilder();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			parms.append(parm(namesAndValues[i], namesAndValues[i + 1]));
		}
		return "<characteristic type=\"" + type + "\">" + parms + "</characteristic>";
	}

	/**
	 * Values are not escaped, so they must contain no quotes or angle brackets.
	 */
	private static String parm(String name, String value) {
		return "<parm name=\"" + name + "\" value=\"" + value + "\"/>";
	}
}
