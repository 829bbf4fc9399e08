// Stand-in for react-native-gesture-handler's RNGestureHandlerButtonViewManager (not served here).
package com.swmansion.gesturehandler.react;

import android.view.ViewGroup;

import com.facebook.react.uimanager.ViewManager;

/**
 * The view manager of the gesture handler's button view.
 */
public class RNGestureHandlerButtonViewManager extends ViewManager<ViewGroup, Object> {

    @Override
    public String getName() {
        return "RNGestureHandlerButtonView";
    }
}
