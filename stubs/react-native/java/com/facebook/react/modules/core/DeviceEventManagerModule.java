// Stand-in for React Native's DeviceEventManagerModule (React Native is not served here): only its
// RCTDeviceEventEmitter, the JS module through which native code sends device events.
package com.facebook.react.modules.core;

/**
 * Holds the device event emitter's interface.
 */
public class DeviceEventManagerModule {

    /**
     * JavaScript's device event emitter: a module gets it from ReactContext.getJSModule, and each
     * event goes to what the host registered for this interface (ReactContext.registerJSModule),
     * which stands for JavaScript's listeners.
     */
    public interface RCTDeviceEventEmitter {

        void emit(String eventName, Object data);
    }
}
