package com.lanletix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** initializeCardinalSDK as JavaScript calls it through the app's package, and a refused start. */
@RunWith(RobolectricTestRunner.class)
public class CardinalBridgeTest {
    private NativeModuleHost host;

    @Before
    public void setUp() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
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

    private static String base64Url(String json) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void initializeCardinalSDKResolvesWithTheSessionJwt() throws Exception {
        String token = base64Url("{\"alg\":\"HS256\",\"typ\":\"JWT\"}") + "." + base64Url("{\"jti\":\"order-17\"}") + ".c2ln";
        PromiseImpl promise = new PromiseImpl(null, null);

        host.call("CardinalBridge", "initializeCardinalSDK", token, promise);

        assertTrue(promise.isResolved());
        String[] jwt = ((String) promise.getValue()).split("\\.", -1);
        assertEquals(3, jwt.length);
        JSONObject payload = new JSONObject(new String(Base64.getUrlDecoder().decode(jwt[1]), StandardCharsets.UTF_8));
        assertFalse(payload.getString("sessionId").isEmpty());
    }

    @Test
    public void initializeCardinalSDKRejectsATokenThatIsNoJwt() {
        PromiseImpl promise = new PromiseImpl(null, null);

        host.call("CardinalBridge", "initializeCardinalSDK", "order-17", promise);

        assertTrue(promise.isSettled());
        assertFalse(promise.isResolved());
        assertEquals("Error", promise.getCode());
        assertTrue(promise.getMessage(), promise.getMessage().startsWith("Refused the token"));
    }
}
