/*
 * Tests AnalyticsAppflyer through the instance built by a launched activity, checking the
 * AppsFlyer events it sends and the errors it logs. A purchase needs revenue, content id, content
 * type and currency. A level event needs a level and a numeric score. Calls the plugin does not
 * support only log while debug mode is on.
 */
package org.cocos2dx.plugin;

import static com.zaltatia.getmoney.AppActivityTest.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaltatia.getmoney.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAppflyerTest {
	private AnalyticsAppflyer plugin;

	@Before
	public void launch() {
		// The plugin comes from a launched activity, so AppsFlyer has been set up before any event
		// is sent.
		plugin = Robolectric.buildActivity(AppActivity.class).setup().get().analyticsAppflyer;
		plugin.setDebugMode(true);
		// Clearing the log drops the launch's sendTracking and resume lines, so each test sees
		// only its own output.
		ShadowLog.clear();
	}

	private static Hashtable<String, String> level(String level, String score) {
		Hashtable<String, String> data = new Hashtable<String, String>();
		// A null level leaves the key out of the data.
		if (level != null) {
			data.put("level", level);
		}
		data.put("score", score);
		return data;
	}

	@Test
	public void purchaseSendsAfPurchaseOnMainThread() {
		plugin.logPurchase("{\"revenue\":4.99,\"contentId\":\"gem_pack\",\"contentType\":\"gems\",\"currency\":\"USD\"}");
		// Nothing is logged until the main looper runs, so the event is posted rather than sent at
		// once.
		assertTrue(ShadowLog.getLogsForTag("AppsFlyerLib").isEmpty());
		// The revenue of 4.99 arrives as af_revenue=4.
		assertEquals("trackEvent af_purchase {af_currency=USD, af_revenue=4, af_content_id=gem_pack, af_content_type=gems}\n", log("AppsFlyerLib"));
	}

	@Test
	public void badPurchaseSendsNothingAndLogsError() {
		// This purchase has no currency, so it is rejected just like text that is not JSON.
		plugin.logPurchase("{\"revenue\":4,\"contentId\":\"gem_pack\",\"contentType\":\"gems\"}");
		plugin.logPurchase("not json");
		assertEquals("", log("AppsFlyerLib"));
		assertEquals("Error when call logPurchase ( {\"revenue\":4,\"contentId\":\"gem_pack\",\"contentType\":\"gems\"} )\n"
				+ "Error when call logPurchase ( not json )\n", log("AnalyticsAppflyer"));
	}

	@Test
	public void levelAchievedSendsAfLevelAchieved() {
		plugin.logLevelAchieved(level("7", "1200"));
		assertEquals("trackEvent af_level_achieved {af_level=7, af_score=1200}\n", log("AppsFlyerLib"));
	}

	@Test
	public void badLevelSendsNothing() {
		// A score that is not a number, or a missing level, sends no event.
		plugin.logLevelAchieved(level("7", "abc"));
		plugin.logLevelAchieved(level(null, "1200"));
		assertEquals("", log("AppsFlyerLib"));
	}

	@Test
	public void unsupportedCallsLogOnlyWhileDebugging() {
		plugin.logEvent("x");
		plugin.startSession("key");
		assertEquals("Not support!\nNot support!\n", log("AnalyticsAppflyer"));
		plugin.setDebugMode(false);
		plugin.logEvent("x");
		// No clear happens in between, so the log still holds only the two earlier lines: the call
		// made after debug mode is off logged nothing.
		assertEquals("Not support!\nNot support!\n", log("AnalyticsAppflyer"));
	}
}
