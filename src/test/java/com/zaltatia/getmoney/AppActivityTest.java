/*
 * Robolectric tests of the game's launch activity. Launching must call sendTracking with the key
 * from the manifest metadata and the USD currency, and must build both plugins. Later pause and
 * resume calls must reach AppsFlyer and PluginWrapper's listeners in the order the activity
 * receives them. The plugin tests reuse the log helper to compare logs as text.
 */
package com.zaltatia.getmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.plugin.PluginListener;
import org.cocos2dx.plugin.PluginWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	/** Runs the main thread until idle; returns what was logged under the tag, a line each. */
	public static String log(String tag) {
		// The main looper is drained first, so that work posted to it during the test has logged
		// before the logs are read.
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder log = new StringBuilder();
		// ShadowLog keeps every entry since it was last cleared, so each call returns all earlier
		// lines again; this is why the second expected AppsFlyer log repeats the launch lines.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			log.append(item.msg).append('\n');
		}
		return log.toString();
	}

	@Test
	public void launchStartsTrackingCreatesPluginsAndHandsOnLifecycle() {
		// setup() runs create, start and resume, which gives one sendTracking line followed by one
		// resume line.
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		AppActivity activity = controller.get();
		assertEquals("sendTracking key=REPLACE_WITH_APPSFLYER_DEV_KEY currency=USD\nonActivityResume AppActivity\n",
				log("AppsFlyerLib"));
		assertNotNull(activity.userGoogle);
		assertNotNull(activity.analyticsAppflyer);

		final List<String> calls = new ArrayList<String>();
		// The listener is added after launch, so the launch's own resume is not recorded in calls.
		PluginWrapper.addListener(new PluginListener() {
			public void onResume() { calls.add("resume"); }
			public void onPause() { calls.add("pause"); }
			public void onDestroy() { calls.add("destroy"); }
			public boolean onActivityResult(int requestCode, int resultCode, Intent data) { return false; }
			public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { }
		});
		controller.pause().resume().pause().stop().destroy();
		// stop adds nothing, because the activity passes no stop call on to the plugins.
		assertEquals("[pause, resume, pause, destroy]", calls.toString());
		// destroy adds no AppsFlyer line, because onDestroy calls only PluginWrapper.
		assertEquals("sendTracking key=REPLACE_WITH_APPSFLYER_DEV_KEY currency=USD\nonActivityResume AppActivity\n"
				+ "onActivityPause AppActivity\nonActivityResume AppActivity\nonActivityPause AppActivity\n", log("AppsFlyerLib"));
	}

	@Test
	public void launchWithoutMetaDataTracksWithEmptyKey() {
		Context app = RuntimeEnvironment.getApplication();
		// With the application metadata removed, the key read at launch is empty; the currency
		// stays USD.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
		Robolectric.buildActivity(AppActivity.class).setup();
		assertEquals("sendTracking key= currency=USD\nonActivityResume AppActivity\n", log("AppsFlyerLib"));
	}
}
