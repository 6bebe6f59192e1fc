/*
 * Checks the package and pattern helpers in SymbolBrand.Namespace against a package manager
 * holding one launcher activity and one service-only package. The second test pins down how a
 * pattern splits around "..." and how each part must match a name.
 */
package com.symbol.mxmf.csp.mxcommn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.symbol.mxmf.csp.conditionmgr.DeviceHost;
import com.symbol.mxmf.csp.mxcommn.SymbolBrand.Namespace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class SymbolBrandNamespaceTest {

	@Test
	public void findsAnInstalledPackagesComponentAndIntents() {
		Context context = DeviceHost.app();
		ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
		ComponentName main = new ComponentName("com.example.scanner", "com.example.scanner.Main");
		packageManager.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packageManager.addIntentFilterForActivity(main, launcher);
		packageManager.addServiceIfNotPresent(new ComponentName("com.example.agent", "com.example.agent.Sync"));

		// A prefix pattern and a contains pattern both find the scanner's launcher activity.
		assertEquals(main, Namespace.getComponentName(context, "com.example...scanner"));
		assertEquals(main, Namespace.getMainIntent(context, "...scan...").getComponent());
		// As asserted here, the action pattern's trailing dots take what the package pattern's
		// dots matched: com.example... on com.example.scanner turns com.y.action... into
		// com.y.action.scanner.
		Intent intent = Namespace.makeIntent(context, "com.example.scanner", "com.example...", "com.y.action...");
		assertEquals("com.y.action.scanner", intent.getAction());
		assertEquals(main, intent.getComponent());

		// Without a launcher activity the given activity name is taken relative to the package.
		assertEquals(new ComponentName("com.example.agent", "com.example.agent.Main"),
				Namespace.getComponentName(context, "com.example.agent", "Main"));
		// With no launcher activity and no name given, the result is null, as it is for a pattern
		// that matches no package.
		assertNull(Namespace.getComponentName(context, "com.example.agent"));
		assertNull(Namespace.getComponentName(context, "org.none..."));

		assertEquals(Build.VERSION.RELEASE, Namespace.getSysProp(context, "ro.build.version.release"));
	}

	@Test
	public void patternRules() {
		assertArrayEquals(new String[] { "", "abc", "" }, Namespace.splitPattern("abc"));
		assertArrayEquals(new String[] { "com.x", "", "" }, Namespace.splitPattern("com.x..."));
		assertArrayEquals(new String[] { "a", "b", "c" }, Namespace.splitPattern("a...b...c"));
		assertNull(Namespace.splitPattern(null));

		assertTrue(Namespace.matchPattern("com.x...", "com.x.app"));
		assertFalse(Namespace.matchPattern("com.x...", "org.x.app"));
		assertTrue(Namespace.matchPattern("...x.a...", "com.x.app"));
		assertFalse(Namespace.matchPattern("...y...", "com.x.app"));
		assertTrue(Namespace.matchPattern("......app", "com.x.app"));
		assertFalse(Namespace.matchPattern("......app", "com.x.apps"));
		assertTrue(Namespace.matchPattern("x.ap", "com.x.app"));
		assertFalse(Namespace.matchPattern("x.ap", null));
	}
}
