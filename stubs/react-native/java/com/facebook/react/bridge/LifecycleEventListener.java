// Stand-in for React Native's LifecycleEventListener (React Native is not served here).
package com.facebook.react.bridge;

/**
 * Told by the {@link ReactContext} when the host activity resumes, pauses or is destroyed.
 */
public interface LifecycleEventListener {

    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
