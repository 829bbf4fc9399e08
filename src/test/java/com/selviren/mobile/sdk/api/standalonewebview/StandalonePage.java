package com.selviren.mobile.sdk.api.standalonewebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selviren.mobile.sdk.core.webview.WebViewWrapper;

import java.io.File;

import org.robolectric.RuntimeEnvironment;

/**
 * Plays the part of a page in a standalone web view in tests (Robolectric's WebView runs no
 * JavaScript): it posts the messages the page would send on the message bus and reads the last
 * message the bus sent to the page.
 */
public final class StandalonePage {

    public static final String NAME = "StandalonePage";

    private final WebView webView;
    private int count;

    public StandalonePage(KlarnaStandaloneWebView view) {
        WebView found = null;
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof WebView) {
                found = (WebView) view.getChildAt(i);
            }
        }
        if (found == null) {
            fail("the standalone web view holds no web view");
        }
        webView = found;
    }

    public WebView webView() {
        return webView;
    }

    /**
     * Waits (up to 10 s) until the configuration the SDK fetched is kept on the device.
     */
    public static void awaitConfiguration() throws InterruptedException {
        File kept = new File(RuntimeEnvironment.getApplication().getFilesDir(), "payments-config.json");
        long deadline = System.currentTimeMillis() + 10_000;
        while (!kept.exists()) {
            if (System.currentTimeMillis() > deadline) {
                fail("the configuration was not fetched");
            }
            idle();
            Thread.sleep(10);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The page's hello on the bus, after which the bus sends it messages.
     */
    public void handshake() {
        post("handshake", "{}");
    }

    public void post(String action, String params) {
        postAs(NAME, action, params);
    }

    /**
     * A message from the page under the given sender name, for the native side.
     */
    public void postAs(String sender, String action, String params) {
        WebViewWrapper.MessageHandler hook =
                (WebViewWrapper.MessageHandler) shadowOf(webView).getJavascriptInterface(WebViewWrapper.HANDLER_NAME);
        hook.postMessage("{\"action\":\"" + action + "\",\"sender\":\"" + sender + "\",\"receiver\":\"Native\","
                + "\"messageId\":\"m" + (++count) + "\",\"params\":" + params + "}");
        idle();
    }

    /**
     * The last message the bus sent to the page, or null.
     */
    public JsonObject lastMessage() {
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        if (script == null || !script.contains("receiveMessage(")) {
            return null;
        }
        int start = script.indexOf("receiveMessage(") + "receiveMessage(".length();
        int end = script.lastIndexOf(");");
        return JsonParser.parseString(script.substring(start, end)).getAsJsonObject();
    }

    /**
     * Waits (up to 10 s) until the last message sent to the page is the given action, addressed to
     * the page, and gives it.
     */
    public JsonObject awaitMessage(String action) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            JsonObject message = lastMessage();
            if (message != null && action.equals(message.get("action").getAsString())) {
                assertEquals(NAME, message.get("receiver").getAsString());
                return message;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("the page got no " + action + "; last message: " + message);
            }
            idle();
            Thread.sleep(10);
        }
    }

    public static String param(JsonObject message, String name) {
        JsonObject params = message.getAsJsonObject("params");
        return params.has(name) ? params.get(name).getAsString() : null;
    }
}
