package org.cocos2dx.plugin;

import android.os.Bundle;

/**
 * Carries the sign-in state of UserGoogle across activity recreation.
 */
public class GoogleWrapper {
	public static Bundle savedInstanceState = null;
	private static UserGoogle sUserGoogle = null;

	public static void setUserGoogle(UserGoogle userGoogle) {
		sUserGoogle = userGoogle;
	}

	/**
	 * Needs setUserGoogle first; with no plugin set, this throws NullPointerException.
	 */
	public static void onSaveInstanceState(Bundle outState) {
		sUserGoogle.onSaveInstanceState(outState);
	}
}
