/*
 * Each test drives a KlarnaStandaloneWebView placed in a fresh Robolectric activity, reaches its
 * inner WebView through StandalonePage, and checks what that WebView's shadow recorded: loaded
 * URLs and headers, navigation invocations and evaluated JavaScript. setUp hands the view a client
 * that appends every callback to calls, so a test can compare that list with the expected order of
 * callbacks. tearDown releases the view after every test, and a test that builds its own view
 * releases that view itself. Messages on the bus come from StandalonePage's handshake and post,
 * and lastMessage reads what the bus sent back.
 */
package com.selviren.mobile.sdk.api.standalonewebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * A standalone web view as an embedding app uses it: it loads the app's pages (only secure ones),
 * navigates, tells the app's client how the loading goes, and is released.
 */
@RunWith(RobolectricTestRunner.class)
public class StandaloneWebViewTest {

    /**
     * JUnit makes a new test instance for each test, so this list starts empty every time;
     * hasNoClientCallsBeforeAClientIsSet relies on that.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Each callback is stored as its kind followed by its arguments, so one equality check covers
     * both the order and the URLs; progress entries carry only the number.
     */
    private final KlarnaStandaloneWebViewClient client = new KlarnaStandaloneWebViewClient() {
        @Override
        public void onPageStarted(KlarnaStandaloneWebView view, String url, Bitmap favicon) {
            calls.add("started " + url);
        }

        @Override
        public void onPageFinished(KlarnaStandaloneWebView view, String url) {
            calls.add("finished " + url);
        }

        @Override
        public void onProgressChanged(KlarnaStandaloneWebView view, int newProgress) {
            calls.add("progress " + newProgress);
        }

        @Override
        public void onReceivedError(KlarnaStandaloneWebView view, String url, String description) {
            calls.add("error " + url + " " + description);
        }
    };

    private KlarnaStandaloneWebView view;
    /**
     * This is the child WebView that StandalonePage found; its shadow records what the view asked
     * of it.
     */
    private WebView webView;

    @Before
    public void setUp() {
        // setup() takes the activity through creation and resume, so it can host the view as a
        // content view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new KlarnaStandaloneWebView(activity, null, client);
        activity.setContentView(view);
        webView = new StandalonePage(view).webView();
    }

    @After
    public void tearDown() {
        // releaseTakesThePageOffTheMessageBus has already released the view, so that test passes
        // only if a second release does not throw.
        view.release();
    }

    @Test
    public void loadsSecurePagesWithTheirHeadersAndRefusesUnsafeOnes() {
        view.loadUrl("https://shop.example/checkout", Collections.singletonMap("X-Shop", "1"));
        assertEquals("https://shop.example/checkout", shadowOf(webView).getLastLoadedUrl());
        assertEquals("1", shadowOf(webView).getLastAdditionalHttpHeaders().get("X-Shop"));

        // Plain http, javascript:, file: and data: URLs must all leave the last loaded URL at the
        // https page, which means the view never passed them on to the WebView.
        for (String unsafe : Arrays.asList("http://shop.example/plain", "javascript:alert(1)",
                "file:///data/data/app/secret.html", "data:text/html,<b>x</b>")) {
            view.loadUrl(unsafe);
            assertEquals(unsafe + " was loaded", "https://shop.example/checkout", shadowOf(webView).getLastLoadedUrl());
        }
    }

    @Test
    public void handsALinkToAnotherAppToThatApp() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bankapp://pay?order=7")).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo bankApp = new ResolveInfo();
        bankApp.activityInfo = new ActivityInfo();
        bankApp.activityInfo.packageName = "com.example.bankapp";
        bankApp.activityInfo.name = "com.example.bankapp.Pay";
        // The package manager resolves only this exact intent, a browsable VIEW of the link, to
        // the other app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(link, bankApp);

        // A true result tells the WebView not to load the link itself; instead the link must
        // arrive as the data of the next started activity.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "bankapp://pay?order=7"));
        assertEquals("bankapp://pay?order=7", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void navigatesThroughItsWebView() {
        // Robolectric's WebView keeps no history of its own: the pages shown are entered as the
        // web view would enter them.
        view.loadUrl("https://shop.example/cart");
        // Each pushEntryToHistory call follows its load, so after both loads the history holds
        // cart then checkout.
        shadowOf(webView).pushEntryToHistory("https://shop.example/cart");
        view.loadUrl("https://shop.example/checkout");
        shadowOf(webView).pushEntryToHistory("https://shop.example/checkout");
        assertTrue(view.canGoBack());
        assertFalse(view.canGoForward());

        // Going back makes forward possible; going forward returns to the last entry, which is why
        // canGoForward is false again below.
        view.goBack();
        assertTrue(view.canGoForward());
        view.goForward();
        view.reload();

        ShadowWebView shadow = shadowOf(webView);
        assertFalse(view.canGoForward());
        // Each navigation call must reach the WebView exactly once.
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals(1, shadow.getGoForwardInvocations());
        assertEquals(1, shadow.getReloadInvocations());
    }

    @Test
    public void tellsTheClientHowThePageLoadsAndKeepsTheHistory() {
        // With this set, the shadow runs a successful load's callbacks on loadUrl, so the view's
        // own clients get them and pass them on to the recording client.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        view.loadUrl("https://shop.example/checkout");
        // This runs any tasks the callbacks posted to the main looper before the assertions read
        // calls.
        StandalonePage.idle();

        // pageCalls filters out progress entries so that only the started/finished order is
        // compared; progress is checked on its own for the final 100.
        assertEquals(Arrays.asList("started https://shop.example/checkout", "finished https://shop.example/checkout"),
                pageCalls());
        assertTrue(calls.toString(), calls.contains("progress 100"));
        assertEquals(100, view.getProgress());
        assertEquals(Collections.singletonList("https://shop.example/checkout"), view.getHistory());
        // The getter must return the very object given in the constructor, so this checks
        // identity, not equality.
        assertTrue(view.getClient() == client);
    }

    private List<String> pageCalls() {
        List<String> pageCalls = new ArrayList<>();
        for (String call : calls) {
            // The remaining entries keep their recorded order.
            if (!call.startsWith("progress")) {
                pageCalls.add(call);
            }
        }
        return pageCalls;
    }

    @Test
    public void hasNoClientCallsBeforeAClientIsSet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A view built from the activity alone has no client, so this load must add nothing to
        // calls.
        KlarnaStandaloneWebView plain = new KlarnaStandaloneWebView(activity);
        WebView plainWebView = new StandalonePage(plain).webView();
        shadowOf(plainWebView).performSuccessfulPageLoadClientCallbacks();
        plain.loadUrl("https://shop.example/");
        StandalonePage.idle();
        assertNull(plain.getClient());
        assertTrue(calls.isEmpty());

        // A client set later must get the callbacks of the loads that follow.
        plain.setClient(client);
        plain.loadUrl("https://shop.example/");
        StandalonePage.idle();
        assertEquals(Arrays.asList("started https://shop.example/", "finished https://shop.example/"), pageCalls());
        // tearDown releases only the field view, so this one is released here.
        plain.release();
    }

    @Test
    public void releaseTakesThePageOffTheMessageBus() throws InterruptedException {
        StandalonePage page = new StandalonePage(view);
        // The bus sends to the page only after its handshake, so the response is awaited before
        // release.
        page.handshake();
        page.awaitMessage("handshakeResponse");

        view.release();
        page.post("putData", "{\"key\":\"k\",\"value\":\"v\"}");

        assertEquals("handshakeResponse", page.lastMessage().get("action").getAsString());
        // After release the putData post must get no answer: the last script evaluated is still
        // the handshake response.
        assertFalse(shadowOf(webView).getLastEvaluatedJavascript().contains("putDataResponse"));
    }
}
