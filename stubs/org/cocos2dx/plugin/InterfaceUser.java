// Replacement for the cocos2d-x plugin framework's user plugin interface (not served by any registry).
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceUser {
	public void configDeveloperInfo(Hashtable<String, String> cpInfo);

	public void login();

	public void logout();

	public String getSessionID();

	public void setDebugMode(boolean debug);

	public String getSDKVersion();

	public String getPluginVersion();
}
