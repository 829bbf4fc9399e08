// Stand-in for React Native's Arguments (React Native is not served here); only the members that
// this tree calls.
package com.facebook.react.bridge;

/**
 * Creates the arrays and maps that a native module fills for JavaScript.
 */
public class Arguments {

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }
}
