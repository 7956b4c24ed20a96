/*
 * Connects the game's plugins and AppsFlyer tracking to this activity. onCreate stores the saved
 * bundle in GoogleWrapper, gives PluginWrapper the activity and calls AppsFlyerWrapper.onCreate.
 * Only after that does it build the UserGoogle and AnalyticsAppflyer plugins held in the public
 * fields. Resume and pause go to both PluginWrapper and AppsFlyerWrapper, while destroy, activity
 * results and permission results go to PluginWrapper alone. The bundle being saved goes to
 * GoogleWrapper.
 */
package com.zaltatia.baseframework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.plugin.AnalyticsAppflyer;
import org.cocos2dx.plugin.AppsFlyerWrapper;
import org.cocos2dx.plugin.GoogleWrapper;
import org.cocos2dx.plugin.PluginWrapper;
import org.cocos2dx.plugin.UserGoogle;

/**
 * Base activity: sets up the plugin framework and AppsFlyer tracking, creates the plugins the game
 * calls, and hands lifecycle, activity and permission results on to them.
 */
public class FrameworkActivity extends Activity {

	public UserGoogle userGoogle = null;
	public AnalyticsAppflyer analyticsAppflyer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is set before the plugins are built, so a UserGoogle made while the activity is
		// recreated can read the state the previous activity saved.
		GoogleWrapper.savedInstanceState = savedInstanceState;
		PluginWrapper.init(this);
		AppsFlyerWrapper.onCreate(this);
		userGoogle = new UserGoogle(this);
		analyticsAppflyer = new AnalyticsAppflyer(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PluginWrapper.onResume();
		AppsFlyerWrapper.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PluginWrapper.onPause();
		AppsFlyerWrapper.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PluginWrapper.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PluginWrapper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PluginWrapper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		GoogleWrapper.onSaveInstanceState(outState);
	}
}
