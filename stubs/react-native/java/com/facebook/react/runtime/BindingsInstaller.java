// Stand-in for React Native's BindingsInstaller (React Native is not served here): ReactHostDelegate
// names it as a type only.
package com.facebook.react.runtime;

/**
 * Installs custom JSI bindings; no members are called.
 */
public abstract class BindingsInstaller {
}
