/*
 * Each test joins GestureHandlerPackage into a NativeModuleHost over a fresh
 * ReactApplicationContext. One test checks the names and types it registers. Two tests check
 * EventDispatchKtKt.sendEvent: when another package supplies a UIManagerModule, the event reaches
 * that module's dispatcher, and when none is present the call fails.
 */
package gesturehandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.facebook.react.NativeModuleHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.Event;
import com.swmansion.gesturehandler.react.RNGestureHandlerButtonViewManager;
import com.swmansion.gesturehandler.react.RNGestureHandlerModule;
import com.swmansion.gesturehandler.react.RNGestureHandlerRootViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gesture handler package as React Native joins it, and its events on their way to JavaScript. */
@RunWith(RobolectricTestRunner.class)
public class GestureHandlerPackageTest {
    /**
     * The sendEvent tests drop their hosts, so sendEvent has to find the modules through this
     * context alone.
     */
    private ReactApplicationContext context;

    /**
     * An event with no payload; the tests check only that the same object arrives.
     */
    private static class TapEvent extends Event<TapEvent> {
    }

    @Before
    public void setUp() {
        context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void registersItsModuleAndViewManagers() {
        NativeModuleHost host = new NativeModuleHost(context, new GestureHandlerPackage());

        // Exactly one module and two view managers must be registered, each found under its
        // registered name.
        assertEquals(1, host.getModuleNames().size());
        assertTrue(host.getModule("RNGestureHandlerModule") instanceof RNGestureHandlerModule);
        assertEquals(2, host.getViewManagerNames().size());
        assertTrue(host.getViewManager("RNGestureHandlerRootView") instanceof RNGestureHandlerRootViewManager);
        assertTrue(host.getViewManager("RNGestureHandlerButtonView") instanceof RNGestureHandlerButtonViewManager);
    }

    @Test
    public void sendEventHandsTheEventToTheUIManagersDispatcher() throws Exception {
        final List<Event<?>> dispatched = new ArrayList<>();
        // This second package supplies the UIManagerModule; the module is given dispatched::add,
        // so each event it dispatches lands in the list.
        ReactPackage core = new ReactPackage() {
            @Override
            public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
                return Collections.<NativeModule>singletonList(new UIManagerModule(reactContext, dispatched::add));
            }

            @Override
            public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
                return Collections.emptyList();
            }
        };
        new NativeModuleHost(context, core, new GestureHandlerPackage());
        TapEvent tap = new TapEvent();

        EventDispatchKtKt.sendEvent(context, tap);

        // The tap event must arrive exactly once, as the same object.
        assertEquals(Collections.singletonList(tap), dispatched);
    }

    @Test
    public void sendEventWithoutUIManagerThrows() {
        new NativeModuleHost(context, new GestureHandlerPackage());

        try {
            EventDispatchKtKt.sendEvent(context, new TapEvent());
            // fail() throws an AssertionError, which is not an Exception, so the catch below
            // cannot swallow it when sendEvent returns normally.
            fail();
        } catch (Exception e) {
            // With no UIManagerModule registered, the failure's cause must be a
            // NullPointerException.
            assertTrue(e.getCause() instanceof NullPointerException);
        }
    }
}
