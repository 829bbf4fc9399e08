// Stand-in for React Native's ReactPackage (React Native is not served here): what a package hands
// to the host; only the members that this tree calls.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

/**
 * A set of native modules and view managers that the host creates with one context.
 */
public interface ReactPackage {

    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

    List<ViewManager> createViewManagers(ReactApplicationContext reactContext);
}
