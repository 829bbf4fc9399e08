/*
 * Tests the CardinalBridge native module by calling it the way JavaScript does. setUp registers
 * the module through a one-module ReactPackage in a NativeModuleHost, over a
 * ReactApplicationContext that has a resumed activity. Each test then calls a method by module and
 * method name, passing a PromiseImpl as the last argument. The results are checked right after
 * host.call returns, so every call must settle its promise before returning. The launchCardinal
 * tests first run initializeCardinalSDK and pass its resolved session JWT on, so they depend on a
 * successful init.
 */
package com.lanletix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.facebook.react.NativeModuleHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * initializeCardinalSDK and launchCardinal as JavaScript calls them through the app's package, and
 * a refused start and challenge.
 */
@RunWith(RobolectricTestRunner.class)
public class CardinalBridgeTest {
    /**
     * A token in JWT shape: a header and a payload, each JSON encoded as unpadded base64url, plus
     * a fixed third segment, all joined by dots. Only the shape and the payload's jti value matter
     * to the tests.
     */
    private static final String TOKEN = base64Url("{\"alg\":\"HS256\",\"typ\":\"JWT\"}") + "." + base64Url("{\"jti\":\"order-17\"}") + ".c2ln";

    /**
     * Created fresh in setUp for every test, so no session or module state carries over between
     * tests.
     */
    private NativeModuleHost host;

    @Before
    public void setUp() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());   // the app's activity, in front
        // The app's package, which registers the bridge as React Native's MainApplication would.
        host = new NativeModuleHost(context, new ReactPackage() {
            @Override
            public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
                return Collections.<NativeModule>singletonList(new CardinalBridge(reactContext));
            }

            @Override
            public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
                return Collections.emptyList();
            }
        });
    }

    /**
     * Encodes the UTF-8 bytes with the URL-safe alphabet and no '=' padding, as JWT segments are
     * written.
     */
    private static String base64Url(String json) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void initializeCardinalSDKResolvesWithTheSessionJwt() throws Exception {
        // The promise gets no callbacks; the test reads its state after the call instead.
        PromiseImpl promise = new PromiseImpl(null, null);

        host.call("CardinalBridge", "initializeCardinalSDK", TOKEN, promise);

        assertTrue(promise.isResolved());
        // A limit of -1 keeps trailing empty strings, so a JWT with an empty last segment still
        // splits into three parts instead of two.
        String[] jwt = ((String) promise.getValue()).split("\\.", -1);
        assertEquals(3, jwt.length);
        // The second segment is the payload. Java's URL decoder accepts it without padding, and
        // the decoded bytes are parsed as a JSON object.
        JSONObject payload = new JSONObject(new String(Base64.getUrlDecoder().decode(jwt[1]), StandardCharsets.UTF_8));
        assertFalse(payload.getString("sessionId").isEmpty());
    }

    @Test
    public void initializeCardinalSDKRejectsATokenThatIsNoJwt() {
        PromiseImpl promise = new PromiseImpl(null, null);

        // "order-17" has no dots, so it cannot split into JWT segments. The bridge must reject it
        // with code "Error" and a message starting "Refused the token".
        host.call("CardinalBridge", "initializeCardinalSDK", "order-17", promise);

        assertTrue(promise.isSettled());
        assertFalse(promise.isResolved());
        assertEquals("Error", promise.getCode());
        assertTrue(promise.getMessage(), promise.getMessage().startsWith("Refused the token"));
    }

    @Test
    public void launchCardinalResolvesTheChallengeOfATransaction() throws Exception {
        PromiseImpl session = new PromiseImpl(null, null);
        host.call("CardinalBridge", "initializeCardinalSDK", TOKEN, session);
        PromiseImpl promise = new PromiseImpl(null, null);

        // The transaction id comes first, then the session JWT that init resolved with. A null
        // value here would mean init did not resolve.
        host.call("CardinalBridge", "launchCardinal", "txn-42", session.getValue(), promise);

        assertTrue(promise.isResolved());
        String[] jwt = ((String) promise.getValue()).split("\\.", -1);
        JSONObject payload = new JSONObject(new String(Base64.getUrlDecoder().decode(jwt[1]), StandardCharsets.UTF_8));
        assertEquals("txn-42", payload.getString("transactionId"));
    }

    @Test
    public void launchCardinalRejectsAnEmptyTransactionId() {
        PromiseImpl session = new PromiseImpl(null, null);
        host.call("CardinalBridge", "initializeCardinalSDK", TOKEN, session);
        PromiseImpl promise = new PromiseImpl(null, null);

        // An empty transaction id is refused with the exact message checked below; the session is
        // valid, so only the id causes the refusal.
        host.call("CardinalBridge", "launchCardinal", "", session.getValue(), promise);

        assertTrue(promise.isSettled());
        assertFalse(promise.isResolved());
        assertEquals("Error", promise.getCode());
        assertEquals("Refused the challenge: no transaction id", promise.getMessage());
    }
}
