/*
 * Posts messages as a standalone page would, through StandalonePage, then checks the replies that
 * come back on the bus and the side effects. Those effects are started intents, the fullscreen
 * dialog, analytics lines in the SDK log and calls to registered listeners. setUp starts the
 * config server, turns on verbose SDK logging, builds the view in an activity, waits for
 * configuration and completes the handshake. Every test therefore begins with handshakeResponse as
 * the last message. Tests that expect no reply check that it still is. postAs sends under another
 * component's name, to show that some features answer only the component that opened them.
 */
package com.selviren.mobile.sdk.api.standalonewebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import app.config.KlarnaEvent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import config.ConfigManager;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.payments.PaymentsConfigServer;

/**
 * The native functions that a page in a standalone web view calls over the message bus, each
 * reached the way the page reaches it: the page posts a message for "Native" and the answer comes
 * back to it on the bus.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeFunctionsTest {

    private PaymentsConfigServer server;
    private Activity activity;
    private KlarnaStandaloneWebView view;
    private StandalonePage page;

    @Before
    public void setUp() throws Exception {
        server = PaymentsConfigServer.start();
        System.setProperty(ConfigManager.CONFIG_URL_SETTING, server.configUrl());
        // Verbose logging lets the analytics checks find their events in the SDK log.
        SdkLog.verbose();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new KlarnaStandaloneWebView(activity);
        activity.setContentView(view);
        page = new StandalonePage(view);
        StandalonePage.awaitConfiguration();
        // The handshake must come before any other message, and its reply is the baseline last
        // message for the tests that expect silence.
        page.handshake();
    }

    @After
    public void tearDown() {
        view.release();
        // Resets the log level, so the next test starts from the default.
        SdkLog.reset();
        System.clearProperty(ConfigManager.CONFIG_URL_SETTING);
        server.stop();
    }

    private static Intent nextStartedActivity() {
        // Takes the next started intent off the application's queue; null when nothing was
        // started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Lets the device open the scheme's URLs in some app (a browser for https).
     */
    private static void installAppFor(String scheme) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        // A VIEW filter with the default and browsable categories for the scheme; for "bankapp"
        // the handler is com.example.bankapp/.Main.
        filter.addDataScheme(scheme);
        ComponentName app = new ComponentName("com.example." + scheme, "com.example." + scheme + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        // The activity is registered first, so the filter has a component to belong to.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    @Test
    public void handshakeIsAnsweredWithTheSupportedFeatures() throws Exception {
        JsonObject answer = page.awaitMessage("handshakeResponse");
        String features = StandalonePage.param(answer, "features");
        // The features value is checked as text containing both feature names.
        assertTrue(features, features.contains("api-features"));
        assertTrue(features, features.contains("sandboxed-internal-browser"));
    }

    @Test
    public void apiFeaturesAreTheOnesTheConfigurationOffers() throws Exception {
        page.post("getApiFeatures", "{}");

        // features comes as a JSON string, so it is parsed again to read each feature's version
        // list.
        JsonObject features = JsonParser.parseString(
                StandalonePage.param(page.awaitMessage("getApiFeaturesResponse"), "features")).getAsJsonObject();
        // Card scanning is offered in version 1 only, internal browser in versions 1 and 2;
        // 3ds-browser is missing, so the configuration offers no 3ds browser.
        assertEquals("[1]", features.get("card-scanning").toString());
        assertEquals("[1,2]", features.get("internal-browser").toString());
        assertTrue(!features.has("3ds-browser"));
    }

    @Test
    public void componentStatusGoesToAnalytics() throws Exception {
        page.post("componentStatus", "{\"status\":\"ready\"}");

        SdkLog.await("Analytics event componentStatus", "status=ready");
    }

    @Test
    public void experimentsGoToAnalytics() throws Exception {
        // experiments is a JSON array inside a JSON string, so its quotes are escaped twice: once
        // for Java, once for the string inside the message.
        page.post("setExperiments", "{\"experiments\":\"[{\\\"reference\\\":\\\"one-click\\\",\\\"variate\\\":\\\"b\\\"}]\"}");

        SdkLog.await("Analytics event setExperiment", "reference=one-click", "variate=b");
    }

    @Test
    public void externalAppIsTestedAndOpened() throws Exception {
        // Without an installed handler for bankapp, the test-then-open path below would have no
        // app to reach.
        installAppFor("bankapp");
        page.post("testExternalApp", "{\"url\":\"bankapp://pay?id=1\"}");
        assertEquals("available", StandalonePage.param(page.awaitMessage("testExternalAppResponse"), "available"));

        page.post("openExternalApp", "{\"url\":\"bankapp://pay?id=1\"}");
        assertEquals("true", StandalonePage.param(page.awaitMessage("openExternalAppResponse"), "success"));
        // The started intent carries the exact URL, query included.
        assertEquals("bankapp://pay?id=1", nextStartedActivity().getDataString());
    }

    @Test
    public void externalBrowserOpensTheUrl() throws Exception {
        // No handler is installed for https here, yet the browser opens and reports success.
        page.post("openExternalBrowser", "{\"url\":\"https://bank.example/login\"}");

        JsonObject answer = page.awaitMessage("openExternalBrowserResponse");
        assertEquals("true", StandalonePage.param(answer, "success"));
        assertEquals("https://bank.example/login", nextStartedActivity().getDataString());
    }

    @Test
    public void separateFullscreenLoadsShowsScrollsAndHides() throws Exception {
        // Loading and showing are separate messages; only the show gets a reply checked here.
        page.post("fullscreenLoadUrl", "{\"url\":\"https://shop.example/terms\"}");
        page.post("fullscreenShow", "{\"placement\":\"full\"}");
        assertEquals("true", StandalonePage.param(page.awaitMessage("fullscreenShowResponse"), "success"));

        WebView fullscreen = fullscreenWebView();
        // The loaded URL gains a mobileSdkTimestamp query parameter after the page's URL.
        assertTrue(shadowOf(fullscreen).getLastLoadedUrl().startsWith("https://shop.example/terms?mobileSdkTimestamp="));

        // Scrolls to the rectangle's left and top, given as strings: 10 and 240 become scrollX and
        // scrollY.
        page.post("focusScroll", "{\"left\":\"10\",\"top\":\"240\",\"right\":\"300\",\"bottom\":\"280\"}");
        assertEquals(10, fullscreen.getScrollX());
        assertEquals(240, fullscreen.getScrollY());

        page.post("fullscreenHide", "{}");
        assertEquals("true", StandalonePage.param(page.awaitMessage("fullscreenHideResponse"), "success"));
    }

    @Test
    public void separateFullscreenKeepsTheEscapesOfTheUrl() throws Exception {
        page.post("fullscreenLoadUrl", "{\"url\":\"https://shop.example/terms?q=a%26b\"}");
        page.post("fullscreenShow", "{\"placement\":\"full\"}");
        page.awaitMessage("fullscreenShowResponse");

        String loaded = shadowOf(fullscreenWebView()).getLastLoadedUrl();
        // %26 stays encoded, and because the URL already has a query, the timestamp is joined with
        // & rather than ?.
        assertTrue(loaded, loaded.startsWith("https://shop.example/terms?q=a%26b&mobileSdkTimestamp="));
    }

    @SuppressWarnings("deprecation")
    @Test
    public void aNewUrlForTheShowingSeparateFullscreenLeavesNoDialogBehind() throws Exception {
        page.post("fullscreenLoadUrl", "{\"url\":\"https://shop.example/terms\"}");
        page.post("fullscreenShow", "{\"placement\":\"full\"}");
        page.awaitMessage("fullscreenShowResponse");

        // A second load and show while the first is still showing must reuse the dialog, not stack
        // another one.
        page.post("fullscreenLoadUrl", "{\"url\":\"https://shop.example/privacy\"}");
        page.post("fullscreenShow", "{\"placement\":\"full\"}");
        assertTrue(shadowOf(fullscreenWebView()).getLastLoadedUrl().startsWith("https://shop.example/privacy?"));
        page.post("fullscreenHide", "{}");
        assertEquals("true", StandalonePage.param(page.awaitMessage("fullscreenHideResponse"), "success"));
        // After the hide, no fragment is left under the dialog's tag.
        assertNull(activity.getFragmentManager().findFragmentByTag("MovingFullscreen"));
    }

    /**
     * The web view in the fullscreen dialog on the activity.
     */
    @SuppressWarnings("deprecation")
    private WebView fullscreenWebView() {
        android.app.DialogFragment dialog =
                (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("MovingFullscreen");
        assertNotNull("no fullscreen dialog", dialog);
        // Searches the dialog window's whole view tree, since the web view sits somewhere inside
        // the decor view.
        WebView found = findWebView(dialog.getDialog().getWindow().getDecorView());
        assertNotNull("no web view in the fullscreen dialog", found);
        return found;
    }

    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth-first; returns the first web view found, in child order.
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void movingFullscreenReplacesTheWebViewForItsCreatorOnly() throws Exception {
        // The page that sends the replace becomes the fullscreen's creator.
        page.post("fullscreenReplaceWebView", "{}");
        assertEquals("true", StandalonePage.param(page.awaitMessage("fullscreenReplaceWebViewResponse"), "success"));

        page.postAs("OtherComponent", "fullscreenMoveWebView", "{}");
        JsonObject refused = page.lastMessage();
        // Another component's move gets an answer addressed to it, with success false.
        assertEquals("fullscreenMoveWebViewResponse", refused.get("action").getAsString());
        assertEquals("OtherComponent", refused.get("receiver").getAsString());
        assertEquals("false", StandalonePage.param(refused, "success"));
    }

    @Test
    public void httpRequestIsMadeAndAnswered() throws Exception {
        // Port 0 lets the system pick a free loopback port, read back from getAddress.
        HttpServer shop = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        List<String> seen = new ArrayList<>();
        shop.createContext("/orders", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Records the method, the X-Token header and the body, so the request the SDK sent can
            // be checked exactly.
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Token") + " " + body);
            // Answers 201 with the received body wrapped as {"order":...}; the length is sent
            // first, so the body must be written in full.
            byte[] answer = ("{\"order\":" + body + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(201, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        shop.start();
        try {
            String url = "http://127.0.0.1:" + shop.getAddress().getPort() + "/orders";
            // The method goes in lowercase and arrives as POST; headers is a JSON string mapping
            // each name to a list of values.
            page.post("httpRequest", "{\"url\":\"" + url + "\",\"method\":\"post\",\"followRedirects\":\"true\","
                    + "\"headers\":\"{\\\"X-Token\\\":[\\\"t-1\\\"]}\",\"body\":\"42\"}");

            JsonObject answer = page.awaitMessage("httpResponse");
            assertEquals("201", StandalonePage.param(answer, "status"));
            assertEquals("{\"order\":42}", StandalonePage.param(answer, "body"));
            assertTrue(StandalonePage.param(answer, "headers"), StandalonePage.param(answer, "headers").contains("application/json"));
            assertEquals("[POST t-1 42]", seen.toString());
        } finally {
            // Stops the server even if an assertion fails, so the port is not left bound.
            shop.stop(0);
        }
    }

    @Test
    public void httpRequestWithoutAMethodIsRefused() throws Exception {
        // No method field is given, so the SDK answers with status 400 instead of making the
        // request.
        page.post("httpRequest", "{\"url\":\"https://shop.example/orders\",\"followRedirects\":\"true\"}");

        JsonObject answer = page.awaitMessage("httpResponse");
        assertEquals("400", StandalonePage.param(answer, "status"));
        assertEquals("Missing method field in the httpRequest message params.", StandalonePage.param(answer, "message"));
    }

    @Test
    public void internalBrowserOpensForThePageAndOnlyItsOpenerHidesIt() throws Exception {
        page.post("showInternalBrowser", "{\"url\":\"https://bank.example/3ds\"}");
        assertEquals("true", StandalonePage.param(page.awaitMessage("showInternalBrowserResponse"), "success"));
        // The internal browser opens as a started activity carrying the page's URL.
        assertEquals("https://bank.example/3ds", nextStartedActivity().getDataString());

        page.postAs("OtherComponent", "hideInternalBrowser", "{}");
        JsonObject refused = page.lastMessage();
        assertEquals("hideInternalBrowserResponse", refused.get("action").getAsString());
        // Only the component that opened the browser may hide it; another component gets success
        // false.
        assertEquals("false", StandalonePage.param(refused, "success"));
        SdkLog.await("Analytics event openInternalBrowser", "type=internal-v2");
    }

    @Test
    public void internalBrowserIsDrivenAndClosedByItsOpenerThenOpensAgain() throws Exception {
        page.post("showInternalBrowser", "{\"url\":\"https://bank.example/3ds\"}");
        page.awaitMessage("showInternalBrowserResponse");
        // A second show from the opener while the browser is open succeeds too.
        page.post("showInternalBrowser", "{\"url\":\"https://bank.example/3ds?step=2\"}");
        assertEquals("true", StandalonePage.param(page.lastMessage(), "success"));

        page.post("hideInternalBrowser", "{}");
        // After the opener's hide, the last message is still a showInternalBrowserResponse, not a
        // hideInternalBrowserResponse.
        assertEquals("showInternalBrowserResponse", page.lastMessage().get("action").getAsString());

        // Once the opener has closed it, another component can open the browser and is answered by
        // name.
        page.postAs("OtherComponent", "showInternalBrowser", "{\"url\":\"https://bank.example/login\"}");
        assertEquals("OtherComponent", page.lastMessage().get("receiver").getAsString());
        assertEquals("true", StandalonePage.param(page.lastMessage(), "success"));
    }

    @Test
    public void sandboxedBrowserOpensTheUrlBesideTheApp() throws Exception {
        // An app that handles https must be installed before the sandboxed browser can open.
        installAppFor("https");
        page.post("showSandboxedInternalBrowser", "{\"url\":\"https://bank.example/login\"}");

        assertEquals("true", StandalonePage.param(page.awaitMessage("showSandboxedInternalBrowserResponse"), "success"));
        assertEquals("https://bank.example/login", nextStartedActivity().getDataString());
    }

    @Test
    public void loggingFollowsTheLevelThePageSets() throws Exception {
        // Resets logging to its default, so the debug message below must not appear.
        SdkLog.reset();
        page.post("logMessage", "{\"type\":\"debug\",\"message\":\"quiet\"}");
        assertTrue(!SdkLog.contains("quiet"));

        // The app is marked debuggable before the toggle; the loud line is expected only after
        // both steps.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE;
        page.post("toggleLogging", "{\"level\":\"verbose\",\"shouldLogToConsoleApp\":\"true\"}");
        page.post("logMessage", "{\"type\":\"debug\",\"message\":\"loud\"}");
        // The logged line names the page's component, the logMessage action and the message's
        // type.
        SdkLog.await("[StandalonePage]-[logMessage]-debug: loud");
    }

    @Test
    public void merchantEventsReachTheRegisteredListener() throws Exception {
        List<KlarnaEvent> events = new ArrayList<>();
        // The listener is registered before the message, so the event reaches it.
        view.registerEventListener(events::add);

        page.post("merchantEvent", "{\"eventBody\":\"{\\\"step\\\":\\\"paid\\\"}\"}");

        assertEquals(1, events.size());
        // eventBody is a JSON string, and the event must equal one built from that same string.
        assertEquals(new KlarnaEvent("{\"step\":\"paid\"}"), events.get(0));
    }

    @Test
    public void persistenceKeepsWhatThePagePuts() throws Exception {
        page.post("putData", "{\"key\":\"cart\",\"value\":\"3 items\"}");
        JsonObject put = page.awaitMessage("putDataResponse");
        assertEquals("cart", StandalonePage.param(put, "key"));
        // The put answer echoes the key and leaves the value out.
        assertNull(StandalonePage.param(put, "value"));

        page.post("getData", "{\"key\":\"cart\"}");
        assertEquals("3 items", StandalonePage.param(page.awaitMessage("getDataResponse"), "value"));
    }

    @Test
    public void shareOpensTheChooser() throws Exception {
        page.post("share", "{\"text\":\"Order 42\"}");

        assertEquals("true", StandalonePage.param(page.awaitMessage("shareResponse"), "success"));
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text sits in the send intent wrapped inside the chooser.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Order 42", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void threeDSecureBrowserStaysClosedWhileTheFeatureIsNotEnabled() throws Exception {
        page.post("show3DSecure", "{\"url\":\"https://bank.example/3ds\"}");

        // The attempt still reaches analytics, with type 3ds.
        SdkLog.await("Analytics event openInternalBrowser", "type=3ds");
        assertNull(nextStartedActivity());
        // No reply and no started activity: the last message is still the handshake's.
        assertEquals("handshakeResponse", page.lastMessage().get("action").getAsString());
    }

    @Test
    public void openingAnotherScreenIsNoReturnToTheForeground() throws Exception {
        // Starting another activity must not count as the app coming back to the foreground, so
        // the page receives nothing.
        Robolectric.buildActivity(Activity.class).setup();
        StandalonePage.idle();

        assertEquals("handshakeResponse", page.lastMessage().get("action").getAsString());
    }

    @Test
    public void unknownActionIsReportedAndNotAnswered() throws Exception {
        page.post("teleport", "{}");

        // An unknown action is logged and reported to analytics.
        SdkLog.await("Unhandled message with action teleport");
        SdkLog.await("Analytics event failedToFindHandlerForAction");
        // The page gets no answer, so handshakeResponse is still the last message.
        assertEquals("handshakeResponse", page.lastMessage().get("action").getAsString());
    }
}
