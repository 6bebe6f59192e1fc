/*
 * Exercises MXMFCommunicator on its own: submitting XML to a bound MX, unbinding, reading the OSX
 * version, timing out without MX, and spotting errors in MX answers. Each test starts from
 * DeviceHost and resets the singleton afterwards.
 */
package com.symbol.mxmf.csp.mxcommn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.symbol.mxmf.csp.conditionmgr.DeviceHost;
import com.symbol.mxmf.csp.conditionmgr.business.ConditionHolder;
import com.symbol.mxmf.csp.conditionmgr.business.DeviceUpdateValidatation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MXMFCommunicatorTest {

	private static final String MX_VERSION_QUERY = "<wap-provisioningdoc> <characteristic-query type=\"MX\"/> </wap-provisioningdoc>";

	@After
	public void tearDown() {
		DeviceHost.reset();
	}

	@Test
	public void processInputSubmitsToMxAndUnbindEndsIt() throws Throwable {
		DeviceHost.installMx("9.1");
		DeviceHost.start();
		MXMFCommunicator communicator = MXMFCommunicator.getMxComminicator(DeviceHost.app());

		// ProcessInput returns MX's answer as text, and DeviceUpdateValidatation's getMxVersion
		// reads 9.1 through the same communicator.
		assertEquals("<wap-provisioningdoc><characteristic type=\"MX\"><parm name=\"Version\" value=\"9.1\"/>"
				+ "</characteristic></wap-provisioningdoc>", communicator.ProcessInput(MX_VERSION_QUERY));
		assertEquals("9.1", new DeviceUpdateValidatation(DeviceHost.app(), new ConditionHolder(), communicator)
				.getMxVersion());

		// After unBind the instance reports MX as unavailable, and getMxComminicator hands out its
		// successor.
		communicator.unBind();
		assertFalse(communicator.isMxServiceAvailable());
		// The dropped instance's finalizer leaves its successor in place.
		MXMFCommunicator current = MXMFCommunicator.getMxComminicator(DeviceHost.app());
		communicator.finalize();
		assertSame(current, MXMFCommunicator.getMxComminicator(DeviceHost.app()));
	}

	@Test
	public void osxVersionIsNaWithoutAVersionProperty() throws Exception {
		DeviceHost.start();
		MXMFCommunicator communicator = MXMFCommunicator.getMxComminicator(DeviceHost.app());
		assertEquals("NA", communicator.getOSxVersion());
		DeviceHost.installMx("9.1");
		communicator.BindOnStart();
		assertEquals("NA", communicator.getOSxVersion());
	}

	@Test
	public void processInputTimesOutWhenMxIsAbsent() {
		DeviceHost.start();
		MXMFCommunicator communicator = MXMFCommunicator.getMxComminicator(DeviceHost.app());
		assertFalse(communicator.isMxServiceAvailable());
		assertEquals(MXMFCommunicator.MX_BINDING_TIME_OUT, communicator.ProcessInput(MX_VERSION_QUERY));
	}

	@Test
	public void errorsInMxResponse() {
		MXMFCommunicator communicator = MXMFCommunicator.getMxComminicator(DeviceHost.app());
		assertTrue(communicator.ErrorsInMXResponse(
				"<wap-provisioningdoc><characteristic-error type=\"Clock\" desc=\"bad\"/></wap-provisioningdoc>"));
		assertTrue(communicator.ErrorsInMXResponse("<wap-provisioningdoc><characteristic type=\"Clock\">"
				+ "<parm-error name=\"TimeZone\" desc=\"bad\"/></characteristic></wap-provisioningdoc>"));
		assertFalse(communicator.ErrorsInMXResponse(
				"<wap-provisioningdoc><characteristic type=\"Clock\"/></wap-provisioningdoc>"));
		assertTrue(communicator.ErrorsInMXResponse(""));
	}
}
