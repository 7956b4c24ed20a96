/*
 * Static lifecycle hooks for AppsFlyer: onCreate reads the AppsFlyerKey manifest metadata, sets
 * the currency to USD and the key, then starts tracking; onResume and onPause forward the
 * activity's state.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;

public class AppsFlyerWrapper {
	public static void onCreate(Activity activity) {
		String devKey = "";
		try {
			ApplicationInfo app = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = app.metaData;
			if (bundle != null) {
				devKey = bundle.getString("AppsFlyerKey");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// getString returns null when the key is absent, so the key falls back to empty.
		if (devKey == null) {
			devKey = "";
		}
		AppsFlyerLib.setCurrencyCode("USD");
		AppsFlyerLib.setAppsFlyerKey(devKey);
		AppsFlyerLib.sendTracking(activity);
	}

	public static void onResume(Activity activity) {
		AppsFlyerLib.onActivityResume(activity);
	}

	public static void onPause(Activity activity) {
		AppsFlyerLib.onActivityPause(activity);
	}
}
