// Stand-in for Google Play services' Scopes (sign-in service, not served by any registry).
package com.google.android.gms.common;

public final class Scopes {
	public static final String PROFILE = "profile";
}
