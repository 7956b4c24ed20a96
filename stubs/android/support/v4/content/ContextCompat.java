// Replacement for the Android support library's ContextCompat (not on Maven Central): hands on to
// the framework's own call.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
	/**
	 * Needs API 23, unlike the support library.
	 */
	public static int checkSelfPermission(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}
}
