// Replacement for the cocos2d-x plugin framework's analytics plugin interface (not served by any
// registry); nothing is called through it here.
package org.cocos2dx.plugin;

/**
 * Empty, unlike the framework's interface.
 */
public interface InterfaceAnalytics {
}
