// Stand-in for React Native's view Event (React Native is not served here): named as a type only.
package com.facebook.react.uimanager.events;

/**
 * An event of a native view for JavaScript; T is the event's own class.
 */
public abstract class Event<T> {
}
