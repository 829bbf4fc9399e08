// Stand-in for React Native's UnstableReactNativeAPI marker (React Native is not served here).
package com.facebook.react.common.annotations;

/**
 * Marks an API that may still change.
 */
public @interface UnstableReactNativeAPI {
}
