// Stand-in for React Native's ReactPackageTurboModuleManagerDelegate (React Native is not served
// here): ReactHostDelegate names it and its Builder as types only.
package com.facebook.react;

/**
 * The delegate that the new architecture builds its module manager with; no members are called.
 */
public abstract class ReactPackageTurboModuleManagerDelegate {

    /**
     * Builds the delegate; no members are called.
     */
    public abstract static class Builder {
    }
}
