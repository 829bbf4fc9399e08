// Stand-in for React Native's JSRuntimeFactory (React Native is not served here): ReactHostDelegate
// names it as a type only.
package com.facebook.react.runtime;

/**
 * Creates the JavaScript runtime; no members are called.
 */
public abstract class JSRuntimeFactory {
}
