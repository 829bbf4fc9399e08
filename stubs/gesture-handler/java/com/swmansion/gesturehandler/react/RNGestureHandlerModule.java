// Stand-in for react-native-gesture-handler's RNGestureHandlerModule (not served here); only the
// members that this tree calls.
package com.swmansion.gesturehandler.react;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The gesture handler's native module.
 */
public class RNGestureHandlerModule extends ReactContextBaseJavaModule {

    public RNGestureHandlerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNGestureHandlerModule";
    }
}
