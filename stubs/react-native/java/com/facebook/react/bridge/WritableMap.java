// Stand-in for React Native's WritableMap (React Native is not served here); only the members that
// this tree calls.
package com.facebook.react.bridge;

/**
 * An object that a native module fills for JavaScript.
 */
public interface WritableMap extends ReadableMap {

    void putString(String key, String value);

    void putArray(String key, ReadableArray value);

    void putMap(String key, ReadableMap value);
}
