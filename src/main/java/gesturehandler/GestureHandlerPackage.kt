/*
 * Registers gesture handling with React Native. It supplies one native module built on the
 * application context and two view managers, the root view manager and the button view manager.
 * Fresh instances are created on every call.
 */
package gesturehandler

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.swmansion.gesturehandler.react.RNGestureHandlerButtonViewManager
import com.swmansion.gesturehandler.react.RNGestureHandlerModule
import com.swmansion.gesturehandler.react.RNGestureHandlerRootViewManager

internal class GestureHandlerPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
      listOf(RNGestureHandlerModule(reactContext))

  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
      arrayOf<ViewManager<*, *>>(
          RNGestureHandlerRootViewManager(),
          RNGestureHandlerButtonViewManager(),
      ).asList()
}
