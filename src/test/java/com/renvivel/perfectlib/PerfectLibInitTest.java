/*
 * Drives PerfectLib.init through its state machine under Robolectric by recording each callback
 * outcome as a string and asserting on those strings after SdkTestSupport.runUntil waits for a
 * count. It covers three cases: a licence check refused by the server, an init issued while a
 * release is running, and an init after the SDK is already initialized. tearDown calls
 * SdkTestSupport.freshProcess after every test.
 */
package com.renvivel.perfectlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.renvivel.perfectlib.exceptions.AuthorizationFailedException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The init state machine around the licence check. */
@RunWith(RobolectricTestRunner.class)
public class PerfectLibInitTest {

    /**
     * Thread-safe list of outcomes formatted by recorder; the runUntil conditions poll its size.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        SdkTestSupport.freshProcess();
    }

    @Test
    public void initRefusedByTheServerFailsWithTheRefusal() {
        SdkTestSupport.server();
        SdkTestSupport.freshProcess();

        PerfectLib.init(RuntimeEnvironment.getApplication(), SdkTestSupport.defaultConfiguration(), recorder("init"));
        // init returns before the licence check completes, so the state is still INITIALIZING when
        // the second call is made.
        assertEquals(PerfectLib.State.INITIALIZING, PerfectLib.getState());
        // A second call while initializing joins the running init.
        PerfectLib.init(RuntimeEnvironment.getApplication(), SdkTestSupport.defaultConfiguration(), recorder("joined"));
        SdkTestSupport.runUntil(() -> events.size() == 2);

        // Exactly two outcomes, one per caller, in either order.
        assertEquals(2, events.size());
        // Failures are compared by toString, so both callbacks must carry an
        // AuthorizationFailedException with code 600.
        assertTrue(events.toString(), events.contains("init failed: " + new AuthorizationFailedException(600)));
        assertTrue(events.toString(), events.contains("joined failed: " + new AuthorizationFailedException(600)));
        // A failed init leaves the SDK in RELEASED, not INITIALIZING.
        assertEquals(PerfectLib.State.RELEASED, PerfectLib.getState());
    }

    @Test
    public void initWhileReleasingWaitsForTheRelease() {
        SdkTestSupport.initialize();
        assertEquals(PerfectLib.State.INITIALIZED, PerfectLib.getState());

        PerfectLib.release(() -> events.add("released"));
        // release returns before its callback runs, so the init below sees RELEASING.
        assertEquals(PerfectLib.State.RELEASING, PerfectLib.getState());
        PerfectLib.init(RuntimeEnvironment.getApplication(), SdkTestSupport.defaultConfiguration(), recorder("init"));
        SdkTestSupport.runUntil(() -> events.size() == 2);

        // The new run starts only once the release finished.
        assertEquals("released", events.get(0));
        assertTrue(events.get(1), events.get(1).startsWith("init "));
    }

    @Test
    public void initWhenInitializedAnswersAtOnce() {
        SdkTestSupport.initialize();
        final SkuHandler skuHandler = PerfectLib.getSkuHandler();

        PerfectLib.init(RuntimeEnvironment.getApplication(), SdkTestSupport.defaultConfiguration(), recorder("again"));
        SdkTestSupport.runUntil(() -> events.size() == 1);

        assertEquals("again initialized", events.get(0));
        // The repeated init keeps the existing SkuHandler instance.
        assertSame(skuHandler, PerfectLib.getSkuHandler());
    }

    /**
     * Formats either "name initialized" or "name failed: " plus the throwable's toString;
     * preloadErrors is ignored.
     */
    private PerfectLib.InitialCallback recorder(final String name) {
        return new PerfectLib.InitialCallback() {
            @Override
            public void onInitialized(Map<String, Throwable> preloadErrors) {
                events.add(name + " initialized");
            }

            @Override
            public void onFailure(Throwable t, Map<String, Throwable> preloadErrors) {
                events.add(name + " failed: " + t);
            }
        };
    }
}
