// Stand-in for React Native's WritableArray (React Native is not served here); only the members
// that this tree calls.
package com.facebook.react.bridge;

/**
 * An array that a native module fills for JavaScript.
 */
public interface WritableArray extends ReadableArray {

    void pushString(String value);
}
