/*
 * Checks that a boot-completed broadcast alone starts the service.
 */
package com.symbol.mxmf.csp.conditionmgr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartConditionMgrCSPReceiverTest {

	@Test
	public void bootCompletedStartsTheService() {
		DeviceHost.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast is delivered on the main looper, so the looper must be idled before the
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ConditionMgrCSPService.class.getName(),
				shadowOf(DeviceHost.app()).getNextStartedService().getComponent().getClassName());
	}
}
