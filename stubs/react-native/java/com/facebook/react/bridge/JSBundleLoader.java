// Stand-in for React Native's JSBundleLoader (React Native is not served here): ReactHostDelegate
// names it as a type only.
package com.facebook.react.bridge;

/**
 * Loads the JavaScript bundle; no members are called.
 */
public abstract class JSBundleLoader {
}
