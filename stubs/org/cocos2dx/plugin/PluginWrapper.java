// Replacement for the cocos2d-x plugin framework's PluginWrapper (not served by any registry):
// keeps the activity, posts work to the main thread and hands lifecycle calls to the listeners.
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PluginWrapper {
	private static Activity sActivity = null;
	private static List<PluginListener> sListeners = new ArrayList<PluginListener>();

	public static void init(Activity activity) {
		sActivity = activity;
		sListeners = new ArrayList<PluginListener>();
	}

	public static void runOnMainThread(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public static void addListener(PluginListener listener) {
		sListeners.add(listener);
	}

	public static void onResume() {
		for (PluginListener listener : sListeners) {
			listener.onResume();
		}
	}

	public static void onPause() {
		for (PluginListener listener : sListeners) {
			listener.onPause();
		}
	}

	public static void onDestroy() {
		for (PluginListener listener : sListeners) {
			listener.onDestroy();
		}
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (PluginListener listener : sListeners) {
			listener.onActivityResult(requestCode, resultCode, data);
		}
	}

	public static void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		for (PluginListener listener : sListeners) {
			listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
