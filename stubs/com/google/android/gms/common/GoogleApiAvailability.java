// Stand-in for Google Play services' GoogleApiAvailability (sign-in service, not served by any
// registry): the error dialog is a plain one that names the error.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;

public class GoogleApiAvailability {
	private static final GoogleApiAvailability sInstance = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance() {
		return sInstance;
	}

	/**
	 * Shows a plain dialog, not a DialogFragment as in Play services.
	 */
	public boolean showErrorDialogFragment(Activity activity, int errorCode, int requestCode) {
		new AlertDialog.Builder(activity).setTitle("Google Play services")
				.setMessage("Connection failed, error " + errorCode).setPositiveButton("OK", null).show();
		return true;
	}
}
