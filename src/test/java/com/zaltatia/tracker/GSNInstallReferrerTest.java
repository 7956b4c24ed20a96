/*
 * Checks the install-referrer receiver. A referrer broadcast to this package must end up in
 * GSNReferrer's preferences, while an intent with any other action, or with no action, must leave
 * the referrer key absent.
 */
package com.zaltatia.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GSNInstallReferrerTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private SharedPreferences prefs() {
		return context.getSharedPreferences(GSNReferrer.PREFS_NAME, Context.MODE_PRIVATE);
	}

	@Test
	public void installReferrerBroadcastIsKept() {
		// setPackage limits delivery to this app's own receivers.
		context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
				.setPackage(context.getPackageName()).putExtra("referrer", "utm_source=test&utm_medium=cpc"));
		// Broadcasts are delivered on the main looper, so it must run before the preferences are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("utm_source=test&utm_medium=cpc", prefs().getString(GSNReferrer.KEY_REFERRER, null));
	}

	@Test
	public void otherOrNoActionKeepsNothing() {
		GSNInstallReferrer receiver = new GSNInstallReferrer();
		receiver.onReceive(context, new Intent("android.intent.action.VIEW").putExtra("referrer", "x"));
		// This intent has a null action.
		receiver.onReceive(context, new Intent().putExtra("referrer", "y"));
		assertFalse(prefs().contains(GSNReferrer.KEY_REFERRER));
	}
}
