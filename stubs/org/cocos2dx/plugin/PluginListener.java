// Replacement for the cocos2d-x plugin framework's listener (not served by any registry).
package org.cocos2dx.plugin;

import android.content.Intent;

public interface PluginListener {
	public void onResume();

	public void onPause();

	public void onDestroy();

	public boolean onActivityResult(int requestCode, int resultCode, Intent data);

	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults);
}
