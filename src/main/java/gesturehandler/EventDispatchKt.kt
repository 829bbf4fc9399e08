/*
 * Sends a React event through UIManagerModule's event dispatcher.
 */
package gesturehandler

import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.uimanager.events.Event

internal fun ReactContext.sendEvent(event: Event<*>) {
  try {
    // The !! makes a missing UIManagerModule throw NullPointerException, which the catch rethrows
    // as an Exception with the original as cause.
    val eventDispatcher = getNativeModule(UIManagerModule::class.java)!!.eventDispatcher
    eventDispatcher.dispatchEvent(event)
  } catch (error: NullPointerException) {
    throw Exception("Couldn't get an instance of UIManagerModule. Gesture Handler is unable to send an event.", error)
  }
}
