/*
 * Analytics plugin whose generic session and event methods only log "Not support!", while
 * logPurchase and logLevelAchieved parse their input on the caller's thread and then post an
 * AppsFlyer trackEvent to the main thread through PluginWrapper. A parsing failure is logged
 * before anything is posted, and a failure inside the posted task is logged separately. The debug
 * flag is static, so setDebugMode on any instance changes logging for every instance.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

public class AnalyticsAppflyer implements InterfaceAnalytics {

	protected static String TAG = "AnalyticsAppflyer";
	/**
	 * Gates only LogD; LogE and the Log.i calls always log.
	 */
	private static boolean isDebug = true;
	private Context mContext = null;

	public AnalyticsAppflyer(Context context) {
		this.mContext = context;
	}

	protected static void LogE(String msg, Exception e) {
		Log.e(TAG, msg, e);
		e.printStackTrace();
	}

	protected static void LogD(String msg) {
		if (isDebug) {
			Log.d(TAG, msg);
		}
	}

	public void startSession(String appKey) {
		LogD("Not support!");
	}

	public void stopSession() {
		LogD("Not support!");
	}

	public void setSessionContinueMillis(int time) {
		LogD("Not support!");
	}

	public void setCaptureUncaughtException(boolean isEnabled) {
		LogD("Not support!");
	}

	public void setDebugMode(boolean debug) {
		isDebug = debug;
	}

	public void logError(String errorId, String message) {
		LogD("Not support!");
	}

	public void logEvent(String eventId) {
		LogD("Not support!");
	}

	public void logEvent(String eventId, Hashtable<String, String> paramMap) {
		LogD("Not support!");
	}

	public void logTimedEventBegin(String eventId) {
		LogD("Not support!");
	}

	public void logTimedEventEnd(String eventId) {
		LogD("Not support!");
	}

	public String getSDKVersion() {
		return "3.3.0";
	}

	public String getPluginVersion() {
		return "1.0.0";
	}

	/**
	 * Expects JSON such as {"revenue":5,"contentId":"gem","contentType":"iap","currency":"USD"},
	 * with revenue read as an int; any missing key throws before posting.
	 */
	public void logPurchase(final String data) {
		Log.i("appflyer", "logPurchase");
		try {
			JSONObject dataJson = new JSONObject(data);
			int revenue = dataJson.getInt("revenue");
			final String contentId = dataJson.getString("contentId");
			final String contentType = dataJson.getString("contentType");
			final String currency = dataJson.getString("currency");
			Log.i("appflyer", revenue+"");
			 // The parsed values are captured so the posted Runnable can read them after this
			 // method returns.
			 PluginWrapper.runOnMainThread(new Runnable() {
			 @Override
			 public void run() {
			 try {
			 Map<String, Object> eventValue = new HashMap<String, Object>();
			 // These af_ keys are the AppsFlyer parameter names sent with the af_purchase event.
			 eventValue.put("af_revenue", revenue);
			 eventValue.put("af_content_type", contentType);
			 eventValue.put("af_content_id", contentId);
			 eventValue.put("af_currency", currency);
			 AppsFlyerLib.trackEvent(mContext, "af_purchase", eventValue);
			 } catch (Exception e) {
			 LogE("Exception in logPurchase", e);
			 }
			 }
			 });
		} catch (Exception e) {
			LogE("Error when call logPurchase ( " + data.toString() + " )", e);
		}
	}

	/**
	 * Both values must be decimal strings; a missing key gives parseInt(null), which throws
	 * NumberFormatException and is logged below, so no event is sent.
	 */
	public void logLevelAchieved(Hashtable<String, String> data) {
		try {
			final int level = Integer.parseInt(data.get("level"));
			final int score = Integer.parseInt(data.get("score"));
			 PluginWrapper.runOnMainThread(new Runnable() {
			 @Override
			 public void run() {
			 try {
			 Map<String, Object> eventValue = new HashMap<String, Object>();
			 eventValue.put("af_level", level);
			 eventValue.put("af_score", score);
			 AppsFlyerLib.trackEvent(mContext, "af_level_achieved", eventValue);
			 } catch (Exception e) {
			 LogE("Exception in logLevelAchieved", e);
			 }
			 }
			 });
		} catch (Exception e) {
			LogE("Error when call logLevelAchieved ( " + data.toString() + " )", e);
		}
	}
}
