// Stand-in for react-native-gesture-handler's RNGestureHandlerRootViewManager (not served here).
package com.swmansion.gesturehandler.react;

import android.view.ViewGroup;

import com.facebook.react.uimanager.ViewManager;

/**
 * The view manager of the gesture handler's root view.
 */
public class RNGestureHandlerRootViewManager extends ViewManager<ViewGroup, Object> {

    @Override
    public String getName() {
        return "RNGestureHandlerRootView";
    }
}
