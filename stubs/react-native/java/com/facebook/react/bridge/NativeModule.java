// Stand-in for React Native's NativeModule (React Native is not served here); only the members
// that this tree calls.
package com.facebook.react.bridge;

/**
 * A module that JavaScript reaches in NativeModules under {@link #getName()}.
 */
public interface NativeModule {

    String getName();
}
