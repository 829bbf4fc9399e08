// Stand-in for React Native's ReactContextBaseJavaModule (React Native is not served here); only
// the members that this tree calls.
package com.facebook.react.bridge;

import android.app.Activity;

/**
 * A native module that keeps the context it was created with.
 */
public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactApplicationContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactApplicationContext;
    }

    /**
     * The context's current activity: null while none is resumed.
     */
    protected final Activity getCurrentActivity() {
        return reactApplicationContext.getCurrentActivity();
    }
}
