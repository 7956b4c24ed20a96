// Stand-in for the AppsFlyer SDK (an ad-attribution service, not rebuilt): keeps the key and the
// currency and logs each call with its values.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Every call only logs, unlike the SDK, which sends to its servers.
 */
public class AppsFlyerLib {
	private static final String TAG = "AppsFlyerLib";
	private static String sKey = null;
	private static String sCurrency = null;

	public static void setCurrencyCode(String currency) {
		sCurrency = currency;
	}

	public static void setAppsFlyerKey(String key) {
		sKey = key;
	}

	public static void sendTracking(Context context) {
		Log.i(TAG, "sendTracking key=" + sKey + " currency=" + sCurrency);
	}

	public static void onActivityResume(Context context) {
		Log.i(TAG, "onActivityResume " + context.getClass().getSimpleName());
	}

	public static void onActivityPause(Context context) {
		Log.i(TAG, "onActivityPause " + context.getClass().getSimpleName());
	}

	public static void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		Log.i(TAG, "trackEvent " + eventName + " " + eventValues);
	}
}
