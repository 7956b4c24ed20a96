// Stand-in for the cocos2d-x plugin framework's UserWrapper: the engine's native callback is not
// rebuilt; a result is logged with the plugin's class, code and message.
package org.cocos2dx.plugin;

import android.util.Log;

public class UserWrapper {
	public static void onActionResult(InterfaceUser obj, int ret, String msg) {
		Log.i("UserWrapper", obj.getClass().getSimpleName() + " result " + ret + " " + msg);
	}
}
