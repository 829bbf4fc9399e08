// Stand-in for React Native's EventDispatcher (React Native is not served here); only the members
// that this tree calls.
package com.facebook.react.uimanager.events;

/**
 * Takes native view events to JavaScript; the host's implementation stands for JavaScript.
 */
public interface EventDispatcher {

    void dispatchEvent(Event<?> event);
}
