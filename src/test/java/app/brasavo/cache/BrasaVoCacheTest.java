/*
 * Each test runs under Robolectric against a local stub configuration server started in setUp. It
 * builds a PaymentView on a fresh activity and checks the base URL and data of what its
 * WrapperPage loaded.
 */
package app.brasavo.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.config.ConfigEndpoint;
import config.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import payment.view.PaymentView;
import payment.view.WrapperPage;
import stubs.payments.PaymentsConfigServer;

/**
 * A new payment view fetches the configuration from the configured URL and loads the wrapper page
 * that the configuration names for the view's endpoint.
 */
@RunWith(RobolectricTestRunner.class)
public class BrasaVoCacheTest {

    private PaymentsConfigServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = PaymentsConfigServer.start();
        // The URL setting is a system property set before any view is built, so the view's
        // configuration fetch reaches the stub server.
        System.setProperty(ConfigManager.CONFIG_URL_SETTING, server.configUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Clearing the property and stopping the server keeps later tests from reaching this
        // server.
        System.clearProperty(ConfigManager.CONFIG_URL_SETTING);
        server.stop();
    }

    @Test
    public void theWrapperPageOfTheConfigurationIsLoaded() throws Exception {
        WrapperPage page = WrapperPage.of(new PaymentView(activity));

        // A view made with only the activity loads the wrapper URL the stub serves under ALT1.
        assertEquals(server.wrapperUrl("ALT1"), page.loaded().baseUrl);
        assertTrue(page.loaded().data.contains("KlarnaNativeHookMessageHandler"));
    }

    @Test
    public void theViewsEndpointPicksTheConfigurationEntry() throws Exception {
        // The third argument chooses the endpoint; ALTERNATIVE_2 makes the view load the ALT2
        // wrapper URL instead.
        WrapperPage page = WrapperPage.of(new PaymentView(activity, null, ConfigEndpoint.ALTERNATIVE_2));

        assertEquals(server.wrapperUrl("ALT2"), page.loaded().baseUrl);
    }
}
