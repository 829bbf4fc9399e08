// Stand-in for React Native's Promise (React Native is not served here); only the members that
// this tree calls.
package com.facebook.react.bridge;

/**
 * The native side of a JavaScript promise that a native module settles.
 */
public interface Promise {

    void resolve(Object value);

    void reject(String code, String message);
}
