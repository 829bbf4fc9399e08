// Stand-in for React Native's ReactContext (React Native is not served here): the members that
// this tree calls, and the host's side of them (registerJSModule, registerNativeModule, onHost*).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The context that native modules share. JavaScript's side of a JS module (the device event
 * emitter, ...) is whatever the host registers for its interface; the native modules are those
 * the host registers; the current activity is the one the host last resumed, until it destroys it.
 */
public class ReactContext extends ContextWrapper {
    private final List<LifecycleEventListener> lifecycleEventListeners = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, Object> jsModules = new ConcurrentHashMap<>();
    private final List<NativeModule> nativeModules = new CopyOnWriteArrayList<>();
    private volatile Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        lifecycleEventListeners.add(listener);
    }

    /**
     * The JS module that the host registered for this interface.
     *
     * @throws IllegalStateException when the host registered none: no JavaScript listens
     */
    public <T> T getJSModule(Class<T> jsInterface) {
        Object module = jsModules.get(jsInterface);
        if (module == null) {
            throw new IllegalStateException("No JavaScript module is registered for " + jsInterface.getName());
        }
        return jsInterface.cast(module);
    }

    /**
     * The registered native module of that type, or null when there is none.
     */
    public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        for (NativeModule module : nativeModules) {
            if (moduleClass.isInstance(module)) {
                return moduleClass.cast(module);
            }
        }
        return null;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Runs the task now when called on the main thread, else posts it to the main looper.
     */
    public void runOnUiQueueThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /** Host side: what JavaScript does with the calls made on this JS module interface. */
    public <T> void registerJSModule(Class<T> jsInterface, T module) {
        jsModules.put(jsInterface, module);
    }

    /** Host side: a native module that {@link #getNativeModule(Class)} finds. */
    public void registerNativeModule(NativeModule module) {
        nativeModules.add(module);
    }

    /** Host side: the activity came to the front. */
    public void onHostResume(Activity activity) {
        currentActivity = activity;
        for (LifecycleEventListener listener : lifecycleEventListeners) {
            listener.onHostResume();
        }
    }

    /** Host side: the activity went to the back. */
    public void onHostPause() {
        for (LifecycleEventListener listener : lifecycleEventListeners) {
            listener.onHostPause();
        }
    }

    /** Host side: the activity is destroyed; there is no current activity until the next resume. */
    public void onHostDestroy() {
        currentActivity = null;
        for (LifecycleEventListener listener : lifecycleEventListeners) {
            listener.onHostDestroy();
        }
    }
}
