// Stand-in for React Native's ViewManager (React Native is not served here).
package com.facebook.react.uimanager;

/**
 * Makes the native views of one kind of component; JavaScript names the component by
 * {@link #getName()}. T is the view type, C its layout node type.
 */
public abstract class ViewManager<T, C> {

    public abstract String getName();
}
