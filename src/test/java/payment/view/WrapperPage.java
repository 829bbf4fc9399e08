package payment.view;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selviren.mobile.sdk.core.webview.WebViewWrapper;

import org.robolectric.shadows.ShadowWebView;

/**
 * Plays the payments wrapper page's part in tests (Robolectric's WebView runs no JavaScript): it
 * waits for the page to be loaded into the payment view's web view, posts the messages the page
 * would send, and reads the last message the bus sent to the page.
 */
public final class WrapperPage {

    private final WebView webView;
    private int count;

    private WrapperPage(WebView webView) {
        this.webView = webView;
    }

    /**
     * Waits (up to 10 s) until the payment view's web view has loaded the wrapper page.
     */
    public static WrapperPage of(PaymentView view) throws InterruptedException {
        WebView webView = null;
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof WebView) {
                webView = (WebView) view.getChildAt(i);
            }
        }
        if (webView == null) {
            fail("the payment view holds no web view");
        }
        long deadline = System.currentTimeMillis() + 10_000;
        while (shadowOf(webView).getLastLoadDataWithBaseURL() == null) {
            if (System.currentTimeMillis() > deadline) {
                fail("the wrapper page was not loaded");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return new WrapperPage(webView);
    }

    public WebView webView() {
        return webView;
    }

    public ShadowWebView.LoadDataWithBaseURL loaded() {
        return shadowOf(webView).getLastLoadDataWithBaseURL();
    }

    /**
     * The page's hello on the bus, after which the bus sends it messages.
     */
    public void handshake() {
        post("handshake", "Native", "{}");
    }

    /**
     * A message from the page, as the wrapper sends it.
     */
    public void post(String action, String receiver, String params) {
        WebViewWrapper.MessageHandler hook =
                (WebViewWrapper.MessageHandler) shadowOf(webView).getJavascriptInterface(WebViewWrapper.HANDLER_NAME);
        hook.postMessage("{\"action\":\"" + action + "\",\"sender\":\"KlarnaPaymentsWrapper\",\"receiver\":\""
                + receiver + "\",\"messageId\":\"p" + (++count) + "\",\"params\":" + params + "}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The page's answer to a payment action, for the native side.
     */
    public void answer(String params) {
        post("actionToNative", "Native", params);
    }

    /**
     * The last message the bus sent to the page, or null.
     */
    public JsonObject lastMessage() {
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        if (script == null) {
            return null;
        }
        int start = script.indexOf("receiveMessage(") + "receiveMessage(".length();
        int end = script.lastIndexOf(");");
        return JsonParser.parseString(script.substring(start, end)).getAsJsonObject();
    }

    /**
     * The payment action of the last message the bus sent to the page, or null.
     */
    public String lastActionType() {
        JsonObject message = lastMessage();
        if (message == null || !message.getAsJsonObject("params").has("actionType")) {
            return null;
        }
        return message.getAsJsonObject("params").get("actionType").getAsString();
    }
}
