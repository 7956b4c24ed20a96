// Stand-in for Google Play services' GoogleAuthUtil (sign-in service, not served by any registry):
// the token is derived from the account and the scope.
package com.google.android.gms.auth;

import android.content.Context;

import java.util.UUID;

public class GoogleAuthUtil {
	/**
	 * Never throws or blocks, unlike Play services.
	 */
	public static String getToken(Context context, String accountName, String scope) {
		return UUID.nameUUIDFromBytes((accountName + " " + scope).getBytes()).toString();
	}
}
