// Stand-in for React Native's UIManagerModule (React Native is not served here); only the members
// that this tree calls.
package com.facebook.react.uimanager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.uimanager.events.EventDispatcher;

/**
 * The module through which native view events reach JavaScript: it hands them to the dispatcher
 * the host created it with.
 */
public class UIManagerModule extends ReactContextBaseJavaModule {
    private final EventDispatcher eventDispatcher;

    public UIManagerModule(ReactApplicationContext reactContext, EventDispatcher eventDispatcher) {
        super(reactContext);
        this.eventDispatcher = eventDispatcher;
    }

    @Override
    public String getName() {
        return "UIManager";
    }

    public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }
}
