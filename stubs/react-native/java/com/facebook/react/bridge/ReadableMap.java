// Stand-in for React Native's ReadableMap (React Native is not served here): the getters for what
// a WritableMap takes.
package com.facebook.react.bridge;

/**
 * An object passed between JavaScript and a native module.
 */
public interface ReadableMap {

    String getString(String name);

    ReadableArray getArray(String name);

    ReadableMap getMap(String name);
}
