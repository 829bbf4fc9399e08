/*
 * Runs the post-purchase SDK against a local config server and plays its wrapper page. Wrapper
 * messages are posted into the web view's JavaScript interface, and what the SDK sends back is
 * read from the last script it evaluated. setUp starts the server and points ConfigManager at it
 * through a system property. It then builds the SDK on a fresh activity and waits until the
 * wrapper URL is loaded; tearDown undoes these steps in reverse. Listener callbacks go into events
 * and errors, which the tests compare with what they expect.
 */
package com.selviren.mobile.sdk.api.postpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selviren.mobile.sdk.core.webview.WebViewWrapper;

import config.ConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.payments.PaymentsConfigServer;

/**
 * The post-purchase SDK as an app calls it: each call goes as a message to the post-purchase
 * wrapper page in the SDK's web view, and the wrapper's answers come back to the listener. The
 * test plays the wrapper page's part (Robolectric's WebView runs no JavaScript).
 */
@RunWith(RobolectricTestRunner.class)
public class PostPurchaseTest {

    /**
     * Sender name for the wrapper's messages and receiver name the SDK uses for its own; the last
     * test shows that messages from any other sender are ignored.
     */
    private static final String WRAPPER = "KlarnaPostPurchaseWrapper";

    private PaymentsConfigServer server;
    private KlarnaPostPurchaseSDK sdk;
    /**
     * Numbers the messageIds w1, w2 and so on, so each message posted within a test has its own
     * id.
     */
    private int count;
    /**
     * One string per listener callback, for example "rendered OPERATION_COMPLETED", so a whole
     * sequence compares with one List.of.
     */
    private final List<String> events = new ArrayList<>();
    private final List<ErrorInfo> errors = new ArrayList<>();

    private final KlarnaPostPurchaseEventListener listener = new KlarnaPostPurchaseEventListener() {
        @Override
        public void onInitialize(KlarnaPostPurchaseSDK sdk) {
            events.add("initialized");
        }

        @Override
        public void onAuthorize(KlarnaPostPurchaseSDK sdk) {
            events.add("authorized");
        }

        @Override
        public void onRender(KlarnaPostPurchaseSDK sdk, RenderResult renderResult) {
            events.add("rendered " + renderResult);
        }

        @Override
        public void onError(KlarnaPostPurchaseSDK sdk, ErrorInfo error) {
            errors.add(error);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = PaymentsConfigServer.start();
        // Must be set before the SDK is built, because the loaded wrapper URL is checked against
        // this server's configuration.
        System.setProperty(ConfigManager.CONFIG_URL_SETTING, server.configUrl());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new KlarnaPostPurchaseSDK(activity, listener);
        // Polls for up to ten seconds. Idling the main looper runs posted work, and the 10 ms
        // sleep gives threads outside the looper time to move on.
        long deadline = System.currentTimeMillis() + 10_000;
        while (shadowOf(sdk.getWebView()).getLastLoadedUrl() == null) {
            if (System.currentTimeMillis() > deadline) {
                fail("the post-purchase wrapper page was not loaded");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @After
    public void tearDown() {
        sdk.destroy();
        System.clearProperty(ConfigManager.CONFIG_URL_SETTING);
        server.stop();
    }

    private void wrapperSays(String action, String params) {
        WebViewWrapper.MessageHandler hook = (WebViewWrapper.MessageHandler)
                shadowOf(sdk.getWebView()).getJavascriptInterface(WebViewWrapper.HANDLER_NAME);
        // The envelope is built by concatenation, so params must already be JSON text; the first
        // call, with "{}", gives messageId "w1" and "params":{}.
        hook.postMessage("{\"action\":\"" + action + "\",\"sender\":\"" + WRAPPER + "\",\"receiver\":\"Native\","
                + "\"messageId\":\"w" + (++count) + "\",\"params\":" + params + "}");
        // Idling runs the SDK's reaction, listener call or reply, before the test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject lastMessage() {
        String script = shadowOf(sdk.getWebView()).getLastEvaluatedJavascript();
        // Takes the JSON between the first "receiveMessage(" and the last ");" of the script. If
        // nothing has been evaluated yet, the script is null and this fails.
        int start = script.indexOf("receiveMessage(") + "receiveMessage(".length();
        return JsonParser.parseString(script.substring(start, script.lastIndexOf(");"))).getAsJsonObject();
    }

    private String param(String name) {
        JsonObject params = lastMessage().getAsJsonObject("params");
        // An absent key gives null, so a test can assert that a value was left out of the message.
        return params.has(name) ? params.get(name).getAsString() : null;
    }

    @Test
    public void theWrapperPageIsTheOneTheConfigurationNames() {
        assertEquals(server.postPurchaseWrapperUrl("ALT1"), shadowOf(sdk.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void initializeWaitsForTheWrapperAndReportsInitialized() {
        sdk.initialize("sv-SE", "SE");
        // Nothing reaches the page before the handshake; initialize is held until then.
        assertNull(shadowOf(sdk.getWebView()).getLastEvaluatedJavascript());

        wrapperSays("handshake", "{}");
        wrapperSays("PostPurchaseInitializeResponse", "{}");
        assertEquals(List.of("initialized"), events);
    }

    @Test
    public void initializeSendsTheLocaleAndCountry() {
        // The handshake comes first, so initialize is sent at once and becomes the last evaluated
        // script.
        wrapperSays("handshake", "{}");
        sdk.initialize("sv-SE", "SE", "dark");

        assertEquals("PostPurchaseInitialize", lastMessage().get("action").getAsString());
        assertEquals(WRAPPER, lastMessage().get("receiver").getAsString());
        assertEquals("sv-SE", param("locale"));
        assertEquals("SE", param("purchaseCountry"));
        assertEquals("dark", param("design"));
    }

    @Test
    public void authorizationRequestSendsItsValuesAndReportsAuthorized() {
        wrapperSays("handshake", "{}");
        sdk.authorizationRequest("client-1", "orders:read", "merchant-app://signed-in", null, "s-1", "", null);

        assertEquals("PostPurchaseAuthorizationRequest", lastMessage().get("action").getAsString());
        assertEquals("client-1", param("clientId"));
        assertEquals("orders:read", param("scope"));
        assertEquals("merchant-app://signed-in", param("redirectUri"));
        assertEquals("s-1", param("state"));
        // A null loginHint argument means the key is left out of params entirely.
        assertEquals(null, param("loginHint"));

        wrapperSays("PostPurchaseAuthorizationRequestResponse", "{}");
        assertEquals(List.of("authorized"), events);
    }

    @Test
    public void renderOperationReportsHowItEnded() {
        wrapperSays("handshake", "{}");
        sdk.renderOperation("op-token-1");

        assertEquals("PostPurchaseRenderOperation", lastMessage().get("action").getAsString());
        assertEquals("op-token-1", param("operationToken"));

        // The response's renderOperationResult value reaches the listener as the RenderResult,
        // printed as OPERATION_COMPLETED.
        wrapperSays("PostPurchaseRenderOperationResponse", "{\"renderOperationResult\":\"OPERATION_COMPLETED\"}");
        assertEquals(List.of("rendered OPERATION_COMPLETED"), events);
    }

    @Test
    public void aRenderResponseWithoutAResultIsAnError() {
        wrapperSays("handshake", "{}");
        // An unrecognised result value calls onError rather than onRender, even though no render
        // was started.
        wrapperSays("PostPurchaseRenderOperationResponse", "{\"renderOperationResult\":\"SOMETHING_ELSE\"}");

        assertTrue(events.isEmpty());
        assertEquals(1, errors.size());
        assertEquals("KlarnaPostPurchaseErrorRender", errors.get(0).getName());
        assertEquals(false, errors.get(0).isFatal());
    }

    @Test
    public void wrapperErrorsReachTheAppAsTheirPublicityAllows() {
        wrapperSays("handshake", "{}");
        // The public error keeps its message and status, and its actionType maps to the authorize
        // error name.
        wrapperSays("PostPurchaseError", "{\"isPublic\":\"true\",\"isFatal\":\"false\",\"message\":\"Sign-in was cancelled\","
                + "\"status\":\"CANCELLED\",\"actionType\":\"PostPurchaseAuthorizationRequest\"}");
        // A private non-fatal error is not passed on, which is why only two errors arrive from
        // three messages.
        wrapperSays("PostPurchaseError", "{\"isPublic\":\"false\",\"isFatal\":\"false\",\"message\":\"internal detail\"}");
        // A private fatal error reaches the app with a generic name and message, keeping its fatal
        // flag.
        wrapperSays("PostPurchaseError", "{\"isPublic\":\"false\",\"isFatal\":\"true\",\"message\":\"internal detail\"}");

        assertEquals(2, errors.size());
        assertEquals(new ErrorInfo("KlarnaPostPurchaseErrorAuthorize", "Sign-in was cancelled", "CANCELLED", false), errors.get(0));
        assertEquals("KlarnaPostPurchaseErrorUnknown", errors.get(1).getName());
        assertEquals("Klarna Post Purchase SDK is not available at this moment. Please try again later.", errors.get(1).getMessage());
        assertTrue(errors.get(1).isFatal());
    }

    @Test
    public void messagesFromAnotherPageAreIgnored() {
        WebViewWrapper.MessageHandler hook = (WebViewWrapper.MessageHandler)
                shadowOf(sdk.getWebView()).getJavascriptInterface(WebViewWrapper.HANDLER_NAME);
        // Same action and receiver as a valid response, but from another sender, so no listener
        // call follows.
        hook.postMessage("{\"action\":\"PostPurchaseInitializeResponse\",\"sender\":\"SomeOtherPage\","
                + "\"receiver\":\"Native\",\"messageId\":\"x1\",\"params\":{}}");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(events.isEmpty());
    }
}
