/*
 * Receives broadcasts and, only for the Play Store install-referrer action, logs the referrer
 * extra and passes it with the context to GSNReferrer.onInstallReferrer.
 */
package com.zaltatia.tracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class GSNInstallReferrer extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("GSNTracker 3.1", "GSNInstallReferrer onReceiver");
		try {

			if (intent != null) {
				String action = intent.getAction();
				// An intent without an action throws here, and the catch below logs the error
				// instead.
				if (action.equals("com.android.vending.INSTALL_REFERRER"))
				{
					Log.i("GSNTracker 3.1", "GSNInstallReferrer " + intent.getStringExtra("referrer"));

					GSNReferrer.onInstallReferrer(context,intent.getStringExtra("referrer"));
				}
			}

		} catch (Exception error) {
			Log.e("GSNTracker 3.1", "GSNMultiInstallReferrer Error");
			Log.e("GSNTracker 3.1", error.getMessage());
		}
	}

}
