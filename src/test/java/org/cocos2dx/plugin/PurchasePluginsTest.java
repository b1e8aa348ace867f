/*
 * Tests the Google and Amazon purchase plugins through the game activity. Results are read from
 * the last ShareWrapper line, and the Amazon test switches PurchasingManager's static test flag to
 * get a paid purchase.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.amazon.inapp.purchasing.PurchasingManager;

import java.util.Hashtable;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Google and Amazon purchases. */
public class PurchasePluginsTest extends PluginTestBase {

	private PluginYBGoogleIAP googlePlugin() {
		PluginYBGoogleIAP plugin = new PluginYBGoogleIAP(activity);
		// Each Google test gets a plugin in debug mode, configured with an empty table.
		plugin.setDebugMode(true);
		plugin.configDeveloperInfo(new Hashtable<String, String>());
		return plugin;
	}

	@Test
	public void googlePurchaseIsPaidOnlyWithPurchaseData() {
		PluginYBGoogleIAP plugin = googlePlugin();
		plugin.payForProduct("gems");
		idle();
		ShadowActivity.IntentForResult started = nextStarted();
		assertEquals(PluginYBGoogleIAPConst.RC_GOOGLE_IAB_HELPER, started.requestCode);
		assertEquals("gems", started.intent.getStringExtra("ITEM_ID"));
		answer(started, Activity.RESULT_CANCELED, null);
		// A cancelled purchase screen is reported with code 1.
		assertTrue(lastLog("ShareWrapper").startsWith("PluginYBGoogleIAP 1 Purchase not paid"));

		plugin.payForProduct("gems");
		idle();
		started = nextStarted();
		// An unknown request code is not handled and leaves the pending purchase to the answer
		// below.
		assertFalse(PluginYBGoogleIAP.handleActivityResult(7, Activity.RESULT_OK, null));
		String data = "{\"productId\":\"gems\",\"purchaseToken\":\"t1\"}";
		answer(started, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", data));
		// The purchase data is passed on unchanged with code 0, and the product is then consumed.
		assertEquals("PluginYBGoogleIAP 0 " + data, lastLog("ShareWrapper"));
		assertTrue(lastLog("PluginYBGoogleIAP").startsWith("Consumption finished"));
	}

	@Test
	public void googleTeardownDisposesHelper() {
		PluginYBGoogleIAP plugin = googlePlugin();
		PluginYBGoogleIAP.handleOnDestroy();
		assertNull(plugin.getIabHelper());
		// After handleOnDestroy the helper is gone, and even its own request code is no longer
		// handled.
		assertFalse(PluginYBGoogleIAP.handleActivityResult(PluginYBGoogleIAPConst.RC_GOOGLE_IAB_HELPER, Activity.RESULT_OK, null));
	}

	@Test
	public void amazonPurchaseFailsUnlessPaid() {
		PluginYBAmazonIAP plugin = new PluginYBAmazonIAP(activity);
		plugin.configDeveloperInfo(new Hashtable<String, String>());
		idle();
		plugin.payForProduct("gems");
		idle();
		assertEquals("PluginYBAmazonIAP 1 FAILED", lastLog("ShareWrapper"));

		// A static flag, reset in finally so that other tests keep failing purchases.
		PurchasingManager.setPaysForTest(true);
		try {
			plugin.payForProduct("gems");
			idle();
			// A paid purchase reports code 0 with text that starts with the product id and a
			// colon.
			assertTrue(lastLog("ShareWrapper").matches("PluginYBAmazonIAP 0 gems:.+"));
		} finally {
			PurchasingManager.setPaysForTest(false);
		}
	}

	@Test
	public void amazonResumeAsksForUserId() {
		PluginYBAmazonIAP plugin = new PluginYBAmazonIAP(activity);
		plugin.configDeveloperInfo(new Hashtable<String, String>());
		idle();
		plugin.onResume();
		idle();
		assertTrue(lastLog("AmazonIAPObserver").matches("User id: .+"));
	}
}
