/*
 * Starts the app with MX present and checks the whole path: registration with MX, the bound
 * communicator, and a version query through the binder that the service hands MX. It then checks
 * that launching again after onDestroy starts the service anew.
 */
package com.symbol.mxmf.csp.conditionmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.symbol.mxmf.MxFrameworkStandIn;
import com.symbol.mxmf.csp.conditionmgr.business.Constants;
import com.symbol.mxmf.csp.mxcommn.MXMFCommunicator;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConditionMgrCSPServiceTest {

	@After
	public void tearDown() {
		DeviceHost.reset();
	}

	@Test
	public void startBindsMxRegistersAndHandsMxTheRequestBinder() throws Exception {
		MxFrameworkStandIn mx = DeviceHost.installMx("9.1");
		ConditionMgrCSPService service = DeviceHost.start();

		// Starting registers exactly one characteristic type with MX, mapped to its encoded value.
		assertEquals(Collections.singletonMap(Constants.CONDITION_MANAGER_TLC, Constants.ETV_ENCODED),
				mx.getRegistrations());
		// After start the communicator is already bound, because DeviceHost.start idles the main
		// looper.
		assertTrue(MXMFCommunicator.getMxComminicator(service).isMxServiceAvailable());
		assertEquals("<wap-provisioningdoc><characteristic type=\"ConditionMgr\"><parm name=\"Version\" value=\"6.0\"/>"
				+ "</characteristic></wap-provisioningdoc>", DeviceHost.request(service,
				"<wap-provisioningdoc><characteristic-query type=\"ConditionMgr\"/></wap-provisioningdoc>"));

		// Once destroyed, the activity starts it again.
		service.onDestroy();
		Robolectric.buildActivity(ConditionMgrCSPActivity.class).setup();
		assertNotNull(shadowOf(DeviceHost.app()).getNextStartedService());
	}
}
