/*
 * Drives a PaymentView under Robolectric against a local config server, with WrapperPage playing
 * the page's side of the bus. setUp starts the server and points ConfigManager at it through a
 * system property, then builds the view and registers the listener. It then waits for the wrapper
 * page to load and sends the handshake; tearDown clears the property and stops the server. Each
 * test calls one view method, checks the params of the last message the page received, and posts
 * an answer. The listener turns each callback into a string, so the results compare as plain
 * lists.
 */
package payment.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.util.Base64;
import android.view.View;

import com.google.gson.JsonObject;

import config.ConfigManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.payments.PaymentsConfigServer;

/**
 * A payment view's calls as an embedding app makes them: each goes to the wrapper page over the
 * message bus, and the page's answer comes back to the registered listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentViewTest {

    private static final String RETURN_URL = "merchant-app://payments";

    private PaymentsConfigServer server;
    private PaymentView view;
    private WrapperPage page;
    /**
     * Each success callback appends one line, and tests compare the whole list, so a duplicated or
     * stray callback fails the assertion.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Filled only by onErrorOccurred; tests read it for both locally refused calls and error
     * answers from the page.
     */
    private final List<PaymentError> errors = new ArrayList<>();

    /**
     * One instance for all tests; aCallbackRegisteredTwiceHearsEachAnswerOnce registers this same
     * object a second time.
     */
    private final PaymentEventListener listener = new PaymentEventListener() {
        @Override
        public void onInitialized(PaymentView view) {
            events.add("initialized");
        }

        @Override
        public void onLoaded(PaymentView view) {
            events.add("loaded");
        }

        @Override
        public void onLoadPaymentReview(PaymentView view, boolean showForm) {
            events.add("review showForm=" + showForm);
        }

        @Override
        public void onAuthorized(PaymentView view, boolean approved, String authToken, boolean finalizeRequired) {
            // An approved answer with token "token-1" that needs finalizing becomes "authorized
            // true token-1 finalizeRequired=true".
            events.add("authorized " + approved + " " + authToken + " finalizeRequired=" + finalizeRequired);
        }

        @Override
        public void onReauthorized(PaymentView view, boolean approved, String authToken) {
            events.add("reauthorized " + approved + " " + authToken);
        }

        @Override
        public void onFinalized(PaymentView view, boolean approved, String authToken) {
            events.add("finalized " + approved + " " + authToken);
        }

        @Override
        public void onErrorOccurred(PaymentView view, PaymentError error) {
            errors.add(error);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = PaymentsConfigServer.start();
        // Set before the view is constructed, and cleared in tearDown so later test classes in the
        // same JVM do not see this server's URL.
        System.setProperty(ConfigManager.CONFIG_URL_SETTING, server.configUrl());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PaymentView(activity, null, null, RETURN_URL);
        view.registerPaymentViewCallback(listener);
        // Blocks for up to 10 s, idling the main looper, until the view's web view has loaded the
        // wrapper page; it fails the test if the view holds no web view.
        page = WrapperPage.of(view);
        // The page's hello on the bus, posted to "Native" before any test calls the view.
        page.handshake();
    }

    @After
    public void tearDown() {
        System.clearProperty(ConfigManager.CONFIG_URL_SETTING);
        server.stop();
    }

    /**
     * Builds three dot-separated parts whose middle is the JSON payload in URL-safe Base64 without
     * padding or line breaks. The result is deterministic, so the second call in the initialize
     * test equals the token that was sent.
     */
    private static String clientToken() {
        String payload = "{\"session_id\":\"session-1\",\"merchant_id\":\"merchant-1\",\"purchase_country\":\"SE\"}";
        String encoded = Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        return "header." + encoded + ".signature";
    }

    /**
     * Reads one field of the last message's params as a string. It throws NullPointerException if
     * no script was evaluated yet or the field is absent.
     */
    private String param(String name) {
        return page.lastMessage().getAsJsonObject("params").get(name).getAsString();
    }

    @Test
    public void initializeSendsTheTokenAndReportsInitialized() {
        view.initialize(clientToken(), null);

        JsonObject message = page.lastMessage();
        assertEquals("actionToComponent", message.get("action").getAsString());
        assertEquals("KlarnaPaymentsWrapper", message.get("receiver").getAsString());
        assertEquals("initialize", param("actionType"));
        assertEquals(clientToken(), param("clientToken"));
        assertEquals(RETURN_URL, param("returnURL"));

        // An answer carrying only its actionType is enough for the listener to report
        // "initialized".
        page.answer("{\"actionType\":\"initializeResponse\"}");
        assertEquals(Arrays.asList("initialized"), events);
    }

    @Test
    public void loadPaymentViewShowsTheViewAndReportsLoaded() {
        view.setCategory("pay_later");
        view.loadPaymentView("session-data");

        assertEquals(View.VISIBLE, page.webView().getVisibility());
        assertEquals("load", param("actionType"));
        assertEquals("pay_later", param("category"));
        assertEquals("session-data", param("sessionData"));

        // Flags travel as JSON strings, not booleans; the loaded callback carries no showForm, so
        // only "loaded" is recorded.
        page.answer("{\"actionType\":\"loadResponse\",\"showForm\":\"true\"}");
        assertEquals(Arrays.asList("loaded"), events);
    }

    @Test
    public void loadPaymentReviewReportsWhetherAFormIsShown() {
        view.setCategory("pay_later");
        view.loadPaymentReview();

        assertEquals("loadPaymentReview", param("actionType"));

        page.answer("{\"actionType\":\"loadPaymentReviewResponse\",\"showForm\":\"false\"}");
        assertEquals(Arrays.asList("review showForm=false"), events);
        // Visibility is checked after the answer, because the load test shows the view as visible
        // when the action is sent.
        assertEquals("a page without a form hides the web view", View.GONE, page.webView().getVisibility());
    }

    @Test
    public void authorizeReportsTheAuthorization() {
        view.setCategory("pay_later");
        view.authorize(false, "session-data");

        assertEquals("authorize", param("actionType"));
        assertEquals("false", param("autoFinalize"));

        // approved and finalizeRequired are strings here too; they reach the listener as booleans.
        page.answer("{\"actionType\":\"authorizeResponse\",\"approved\":\"true\",\"authToken\":\"token-1\","
                + "\"finalizeRequired\":\"true\"}");
        assertEquals(Arrays.asList("authorized true token-1 finalizeRequired=true"), events);
    }

    @Test
    public void reauthorizeReportsTheReauthorization() {
        view.setCategory("pay_later");
        view.reauthorize("new-session-data");

        assertEquals("reauthorize", param("actionType"));
        assertEquals("new-session-data", param("sessionData"));

        page.answer("{\"actionType\":\"reauthorizeResponse\",\"approved\":\"false\"}");
        // The answer has no authToken, so the listener receives null and string concatenation
        // prints it as "null".
        assertEquals(Arrays.asList("reauthorized false null"), events);
    }

    @Test
    public void finalizePaymentReportsTheFinalization() {
        view.setCategory("pay_later");
        // Called with null, and the message is still sent with actionType "finalize".
        view.finalizePayment(null);

        assertEquals("finalize", param("actionType"));

        page.answer("{\"actionType\":\"finalizeResponse\",\"approved\":\"true\",\"authToken\":\"token-2\"}");
        assertEquals(Arrays.asList("finalized true token-2"), events);
    }

    @Test
    public void aCallbackRegisteredTwiceHearsEachAnswerOnce() {
        // The second registration of the same object; the single "initialized" entry shows it is
        // not added twice.
        view.registerPaymentViewCallback(listener);
        view.initialize(clientToken(), null);

        page.answer("{\"actionType\":\"initializeResponse\"}");
        assertEquals(Arrays.asList("initialized"), events);
    }

    @Test
    public void theCategoryCanBeSetOnlyOnce() {
        view.setCategory("pay_later");
        try {
            view.setCategory("pay_now");
            fail("a second category was accepted");
        } catch (IllegalStateException expected) {
            // Checked inside the catch so that the rejected value also leaves the first category
            // in place.
            assertEquals("pay_later", view.getCategory());
        }
    }

    @Test
    public void anActionWithoutCategoryIsAnErrorAndNotSent() {
        view.authorize(true, null);

        // Null means no script reached the web view, or the last one carried no actionType, so the
        // authorize call was never sent.
        assertNull(page.lastActionType());
        assertEquals(1, errors.size());
        assertEquals("CategoryNotSetError", errors.get(0).getName());
        // A locally raised error names its action "Authorize", while the page's error answer below
        // uses "authorize".
        assertEquals("Authorize", errors.get(0).getAction());
    }

    @Test
    public void aBlankClientTokenIsRefused() {
        // The token is only spaces and the return URL is valid, so only the token check can refuse
        // the call.
        view.initialize("  ", RETURN_URL);

        assertNull(page.lastActionType());
        assertEquals("InvalidClientTokenError", errors.get(0).getName());
    }

    @Test
    public void aReturnUrlWithoutSchemeIsRefused() {
        // "merchant-app-payments" has no "://", which the error message cites.
        view.initialize(clientToken(), "merchant-app-payments");

        assertNull(page.lastActionType());
        assertEquals("InvalidReturnUrlError", errors.get(0).getName());
        assertTrue(errors.get(0).getMessage().contains("It must contain \"://\""));
    }

    @Test
    public void aPublicErrorReachesTheListeners() {
        view.setCategory("pay_later");
        view.authorize(true, null);

        // invalidFields is a JSON array encoded inside a string; the error exposes it as the list
        // ["email", "phone"].
        page.answer("{\"actionType\":\"errorResponse\",\"isPublic\":\"true\",\"error\":\"ShowFormFalseError\","
                + "\"message\":\"The form could not be shown\",\"isFatal\":\"false\",\"action\":\"authorize\","
                + "\"invalidFields\":\"[\\\"email\\\",\\\"phone\\\"]\"}");

        assertEquals(1, errors.size());
        PaymentError error = errors.get(0);
        assertEquals("ShowFormFalseError", error.getName());
        assertEquals("The form could not be shown", error.getMessage());
        assertEquals("authorize", error.getAction());
        assertEquals(Arrays.asList("email", "phone"), error.getInvalidFields());
        // An error answer produces no success callback.
        assertTrue(events.isEmpty());
    }

    @Test
    public void anErrorThatIsNotPublicIsNotReported() {
        view.setCategory("pay_later");
        view.authorize(true, null);

        // With isPublic "false" the answer is dropped, so neither list changes.
        page.answer("{\"actionType\":\"errorResponse\",\"isPublic\":\"false\",\"error\":\"InternalError\","
                + "\"message\":\"internal\",\"action\":\"authorize\"}");

        assertTrue(errors.isEmpty());
        assertTrue(events.isEmpty());
    }

    @Test
    public void aMessageForAnotherTargetDoesNotReachTheListeners() {
        view.setCategory("pay_later");
        view.authorize(true, null);

        // The action matches a normal answer, but the receiver is not "Native", so no listener is
        // called.
        page.post("actionToNative", "SomeOtherComponent",
                "{\"actionType\":\"authorizeResponse\",\"approved\":\"true\",\"authToken\":\"token-3\"}");

        assertTrue(events.isEmpty());
    }
}
