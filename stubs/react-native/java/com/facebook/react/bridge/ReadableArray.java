// Stand-in for React Native's ReadableArray (React Native is not served here); only the members
// that this tree calls.
package com.facebook.react.bridge;

/**
 * An array passed between JavaScript and a native module.
 */
public interface ReadableArray {

    int size();

    String getString(int index);
}
