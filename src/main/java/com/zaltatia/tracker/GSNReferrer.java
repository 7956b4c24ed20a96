/*
 * Logs the referrer and then saves it in the app-private preferences file, where each call
 * overwrites the previous value; apply() writes to disk in the background.
 */
package com.zaltatia.tracker;

import android.content.Context;
import android.util.Log;

/**
 * Keeps the install referrer in the app's SharedPreferences.
 */
public class GSNReferrer {
	public static final String PREFS_NAME = "GSNTracker";
	public static final String KEY_REFERRER = "referrer";

	public static void onInstallReferrer(Context context, String referrer) {
		Log.i("GSNTracker 3.1", "GSNReferrer referrer " + referrer);
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_REFERRER, referrer).apply();
	}
}
