package com.renvivel.perfectlib;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tracking.EventTracker;

/**
 * The SDK's analytics: its events reach the analytics agent (the stand-in keeps what it was sent),
 * and release ends the session, handing over what was queued.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AnalyticsTest {

    @After
    public void tearDown() {
        // Runs after every test, even a failed one, so the next test's initialize starts from a
        // clean process state.
        SdkTestSupport.freshProcess();
    }

    @Test
    public void setCountryCodeSendsItsEventByRelease() {
        SdkTestSupport.initialize();
        // The recorded list keeps events from initialize and from earlier tests, so the checks
        // skip this many entries.
        final int before = EventTracker.sent().size();

        PerfectLib.setCountryCode("us");
        // Releasing ends the session, and the queued country event is handed over then. Without
        // it, the runUntil below would wait for an event that never arrives.
        SdkTestSupport.release();
        SdkTestSupport.runUntil(() -> EventTracker.sent().stream().skip(before).anyMatch(e -> e.name.equals("MCSDK_Set_Country")));

        EventTracker.Event country = EventTracker.sent().stream().skip(before)
                .filter(e -> e.name.equals("MCSDK_Set_Country")).findFirst().get();
        // The country code arrives unchanged under the app_country parameter.
        assertEquals("us", country.parameters.get("app_country"));
        // The API usage of the call went out too.
        assertEquals(1, EventTracker.sent().stream().skip(before)
                .filter(e -> "setCountryCode".equals(e.parameters.get("method"))).count());
    }

    @Test
    public void theSessionCarriesTheConfiguredUserId() {
        // Builds a configuration with the user id set, instead of using the default initialize.
        SdkTestSupport.initialize(Configuration.builder(PerfectLib.ModelPath.assets("model"))
                .setImageSource(Configuration.ImageSource.URL).setUserId("try-user-9").build());
        final int before = EventTracker.sent().size();

        PerfectLib.setCountryCode("us");
        SdkTestSupport.release();
        SdkTestSupport.runUntil(() -> EventTracker.sent().stream().skip(before).anyMatch(e -> e.name.equals("MCSDK_Set_Country")));

        // The tracker reports the user id of the session that sent the events.
        assertEquals("try-user-9", EventTracker.userId());
    }
}
