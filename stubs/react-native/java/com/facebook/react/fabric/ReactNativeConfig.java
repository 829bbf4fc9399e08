// Stand-in for React Native's ReactNativeConfig (React Native is not served here): ReactHostDelegate
// names the type and its DEFAULT_CONFIG only.
package com.facebook.react.fabric;

/**
 * A configuration set by the app; the default one sets nothing.
 */
public interface ReactNativeConfig {

    ReactNativeConfig DEFAULT_CONFIG = new ReactNativeConfig() {
    };
}
