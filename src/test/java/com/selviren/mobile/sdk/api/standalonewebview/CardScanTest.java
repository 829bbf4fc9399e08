/*
 * Checks card scanning as a standalone web view offers it, calling the view's WebViewClient
 * directly with the check and start URLs. The start call blocks until the scan activities finish,
 * so tests make it on a thread of their own. The main thread meanwhile builds the start and scan
 * activities with Robolectric controllers and hands the scan's result back to the start activity.
 * Camera features and the camera permission are set on the shadow package manager and application
 * to choose the supported or unsupported path.
 */
package com.selviren.mobile.sdk.api.standalonewebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.getbouncer.cardscan.base.ScanActivityImpl;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selviren.mobile.sdk.core.natives.cardscan.KlarnaCardScanActivity;
import com.selviren.mobile.sdk.core.natives.cardscan.KlarnaCardScanStartActivity;

import config.ConfigManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubs.payments.PaymentsConfigServer;

/**
 * Card scanning as a page in a standalone web view asks for it: the page requests the check and
 * the start URLs, which the view's client answers itself; the start runs the scan activities and
 * answers with the card they read. The card-scan library's stand-in reads the card its caller puts
 * in the intent (here the test plays the card held in front of the camera).
 */
@RunWith(RobolectricTestRunner.class)
public class CardScanTest {

    private PaymentsConfigServer server;
    private KlarnaStandaloneWebView view;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void setUp() throws Exception {
        server = PaymentsConfigServer.start();
        // Set before the view is built, so the view's configuration comes from this test's server.
        System.setProperty(ConfigManager.CONFIG_URL_SETTING, server.configUrl());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new KlarnaStandaloneWebView(activity);
        activity.setContentView(view);
        webView = new StandalonePage(view).webView();
        // The client is taken once, and every test calls its shouldInterceptRequest directly, as
        // the web view would.
        client = shadowOf(webView).getWebViewClient();
        // Waits for the configuration before any test asks whether scanning is supported.
        StandalonePage.awaitConfiguration();
    }

    @After
    public void tearDown() {
        view.release();
        System.clearProperty(ConfigManager.CONFIG_URL_SETTING);
        server.stop();
    }

    private static void camera(boolean present) {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // Both camera features are set, so the answer is the same whichever feature the check
        // looks up.
        shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, present);
        shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, present);
    }

    private static WebResourceRequest request(String url) {
        // A plain GET subresource request with no headers, no redirect and no gesture; only the
        // URL changes between calls.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private static JsonObject json(WebResourceResponse response) throws IOException {
        // Insists on a JSON answer, then reads the whole response stream as UTF-8.
        assertEquals("application/json", response.getMimeType());
        return JsonParser.parseString(new String(response.getData().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void checkSaysScanningIsSupportedWithACamera() throws Exception {
        camera(true);
        JsonObject answer = json(client.shouldInterceptRequest(webView, request("https://shop.example/card-scanning/check")));
        assertTrue(answer.get("supported").getAsBoolean());
    }

    @Test
    public void withoutACameraScanningIsNotSupportedAndNotStarted() throws Exception {
        camera(false);
        JsonObject answer = json(client.shouldInterceptRequest(webView, request("https://shop.example/card-scanning/check")));
        assertTrue(!answer.get("supported").getAsBoolean());

        // A null answer means the client does not handle the start itself, and no activity is
        // launched either.
        assertNull(client.shouldInterceptRequest(webView, request("https://shop.example/card-scanning/start")));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void startScansACardAndAnswersWithIt() throws Exception {
        camera(true);
        // The camera permission is granted for this run, together with the camera feature set
        // above.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AtomicReference<WebResourceResponse> answer = new AtomicReference<>();
        // The web view asks on a thread of its own, which waits for the scan.
        Thread request = new Thread(() -> answer.set(
                client.shouldInterceptRequest(webView, request("https://shop.example/card-scanning/start"))));
        request.start();

        Intent startIntent = awaitStartedActivity();
        assertEquals(KlarnaCardScanStartActivity.class.getName(), startIntent.getComponent().getClassName());
        // The start intent must carry a session id.
        assertNotNull(startIntent.getStringExtra("session_id"));
        // These values, put into the start intent, are the card the answer must hold at the end.
        startIntent.putExtra(ScanActivityImpl.EXTRA_CARD_NUMBER, "4111111111111111");
        startIntent.putExtra(ScanActivityImpl.EXTRA_EXPIRY_MONTH, "12");
        startIntent.putExtra(ScanActivityImpl.EXTRA_EXPIRY_YEAR, "2030");
        // Setting up the start activity makes it launch the scan activity for a result, which is
        // read next.
        ActivityController<KlarnaCardScanStartActivity> start =
                Robolectric.buildActivity(KlarnaCardScanStartActivity.class, startIntent).setup();
        ShadowActivity.IntentForResult scanRequest = shadowOf(start.get()).getNextStartedActivityForResult();
        assertEquals(KlarnaCardScanActivity.class.getName(), scanRequest.intent.getComponent().getClassName());

        ActivityController<KlarnaCardScanActivity> scan =
                Robolectric.buildActivity(KlarnaCardScanActivity.class, scanRequest.intent).setup();
        // Advances the main looper by 700 ms, so the scan activity's delayed work runs and it
        // finishes with a result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        ShadowActivity scanShadow = shadowOf(scan.get());
        assertTrue(scan.get().isFinishing());
        // Hands the scan's result code and data to the start activity, as its onActivityResult
        // would receive them.
        shadowOf(start.get()).receiveResult(scanRequest.intent, scanShadow.getResultCode(), scanShadow.getResultIntent());

        // Waits up to ten seconds; if the request thread is still blocked, answer stays null and
        // json fails.
        request.join(10_000);
        JsonObject card = json(answer.get());
        assertEquals("4111111111111111", card.get("cardNumber").getAsString());
        assertEquals("12", card.get("expiryMonth").getAsString());
        assertEquals("2030", card.get("expiryYear").getAsString());
        // The start activity closes itself once the answer is sent.
        assertTrue(start.get().isFinishing());
    }

    @Test
    public void closingTheScanAnswersWithoutACard() throws Exception {
        camera(true);
        AtomicReference<WebResourceResponse> answer = new AtomicReference<>();
        Thread request = new Thread(() -> answer.set(
                client.shouldInterceptRequest(webView, request("https://shop.example/card-scanning/start"))));
        request.start();

        ActivityController<KlarnaCardScanStartActivity> start =
                Robolectric.buildActivity(KlarnaCardScanStartActivity.class, awaitStartedActivity()).setup();
        ShadowActivity.IntentForResult scanRequest = shadowOf(start.get()).getNextStartedActivityForResult();
        // A cancelled result with no data, as when the scan screen is closed.
        shadowOf(start.get()).receiveResult(scanRequest.intent, Activity.RESULT_CANCELED, null);

        request.join(10_000);
        JsonObject empty = json(answer.get());
        // The answer is still JSON, with cardNumber either missing or JSON null.
        assertTrue(empty.get("cardNumber") == null || empty.get("cardNumber").isJsonNull());
    }

    @Test
    public void recreatingTheStartScreenOpensNoSecondScanScreen() throws Exception {
        Intent startIntent = new Intent(RuntimeEnvironment.getApplication(), KlarnaCardScanStartActivity.class);
        ActivityController<KlarnaCardScanStartActivity> start =
                Robolectric.buildActivity(KlarnaCardScanStartActivity.class, startIntent).setup();
        // The first creation launches the scan screen for a result.
        assertNotNull(shadowOf(start.get()).getNextStartedActivityForResult());

        // After recreation the new instance launches nothing further, so only one scan screen is
        // ever open.
        start.recreate();
        assertNull(shadowOf(start.get()).getNextStartedActivityForResult());
    }

    private static Intent awaitStartedActivity() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // Each call takes the next intent off the queue of started activities, or null when
            // the queue is empty.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            if (System.currentTimeMillis() > deadline) {
                // fail throws, which is what ends the loop once the ten seconds are up.
                fail("no activity was started");
            }
            // Lets pending work run between checks, because the request thread started the
            // activity through that work.
            StandalonePage.idle();
            Thread.sleep(10);
        }
    }
}
