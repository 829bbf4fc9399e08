package payment.view;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.selviren.mobile.sdk.api.postpurchase.ErrorInfo;
import com.selviren.mobile.sdk.api.postpurchase.KlarnaPostPurchaseEventListener;
import com.selviren.mobile.sdk.api.postpurchase.KlarnaPostPurchaseSDK;
import com.selviren.mobile.sdk.api.postpurchase.RenderResult;
import com.selviren.mobile.sdk.api.standalonewebview.KlarnaStandaloneWebView;
import com.selviren.mobile.sdk.api.standalonewebview.StandalonePage;
import com.selviren.mobile.sdk.core.webview.WebViewWrapper;

import config.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.payments.PaymentsConfigServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's example of the payments SDK, runnable under Robolectric: the app's part (create the
 * view, register a callback, initialize, authorize; a standalone web view; post-purchase) prints
 * the callbacks it receives. Robolectric's WebView runs no JavaScript, so WrapperPage,
 * StandalonePage and wrapperSays answer in the pages' place. Not a test (its name doesn't end in
 * Test); run it with mvn -q test -Dtest=PaymentsExample.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentsExample {

    @Test
    public void run() throws Exception {
        PaymentsConfigServer server = PaymentsConfigServer.start();
        System.setProperty(ConfigManager.CONFIG_URL_SETTING, server.configUrl());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The app's part.
        PaymentView paymentView = new PaymentView(activity, null, null, "merchant-app://payments");
        paymentView.setCategory("pay_later");
        paymentView.registerPaymentViewCallback(new PaymentEventListener() {
            public void onInitialized(PaymentView view) {
                System.out.println("onInitialized");
            }

            public void onLoaded(PaymentView view) {
                System.out.println("onLoaded");
            }

            public void onLoadPaymentReview(PaymentView view, boolean showForm) {
                System.out.println("onLoadPaymentReview showForm=" + showForm);
            }

            public void onAuthorized(PaymentView view, boolean approved, String authToken, boolean finalizeRequired) {
                System.out.println("onAuthorized approved=" + approved + " authToken=" + authToken
                        + " finalizeRequired=" + finalizeRequired);
            }

            public void onReauthorized(PaymentView view, boolean approved, String authToken) {
                System.out.println("onReauthorized approved=" + approved + " authToken=" + authToken);
            }

            public void onFinalized(PaymentView view, boolean approved, String authToken) {
                System.out.println("onFinalized approved=" + approved + " authToken=" + authToken);
            }

            public void onErrorOccurred(PaymentView view, PaymentError error) {
                System.out.println("onErrorOccurred " + error);
            }
        });
        paymentView.initialize("header.eyJzZXNzaW9uX2lkIjoiZXhhbXBsZSJ9.signature", null);
        paymentView.authorize(true, null);

        // The wrapper page's part: it loads, says hello on the bus and answers the two actions.
        WrapperPage page = WrapperPage.of(paymentView);
        page.handshake();
        page.answer("{\"actionType\":\"initializeResponse\"}");
        page.answer("{\"actionType\":\"authorizeResponse\",\"approved\":\"true\",\"authToken\":\"auth-example\","
                + "\"finalizeRequired\":\"false\"}");

        // The app's part: a standalone web view for its own pages.
        KlarnaStandaloneWebView standaloneView = new KlarnaStandaloneWebView(activity);
        standaloneView.registerEventListener(event -> System.out.println("merchant event " + event));
        standaloneView.loadUrl("https://shop.example/checkout");

        // The shop page's part: it says hello on the bus and sends an event for the merchant.
        StandalonePage shopPage = new StandalonePage(standaloneView);
        shopPage.handshake();
        shopPage.post("merchantEvent", "{\"eventBody\":\"{\\\"step\\\":\\\"paid\\\"}\"}");

        // The app's part: post-purchase.
        KlarnaPostPurchaseSDK postPurchase = new KlarnaPostPurchaseSDK(activity, new KlarnaPostPurchaseEventListener() {
            public void onInitialize(KlarnaPostPurchaseSDK sdk) {
                System.out.println("post-purchase onInitialize");
            }

            public void onAuthorize(KlarnaPostPurchaseSDK sdk) {
                System.out.println("post-purchase onAuthorize");
            }

            public void onRender(KlarnaPostPurchaseSDK sdk, RenderResult renderResult) {
                System.out.println("post-purchase onRender " + renderResult);
            }

            public void onError(KlarnaPostPurchaseSDK sdk, ErrorInfo error) {
                System.out.println("post-purchase onError " + error);
            }
        });
        postPurchase.initialize("sv-SE", "SE");

        // The post-purchase wrapper page's part: it loads, says hello and answers.
        while (shadowOf(postPurchase.getWebView()).getLastLoadedUrl() == null) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        wrapperSays(postPurchase.getWebView(), "handshake");
        wrapperSays(postPurchase.getWebView(), "PostPurchaseInitializeResponse");

        System.clearProperty(ConfigManager.CONFIG_URL_SETTING);
        server.stop();
    }

    private static void wrapperSays(WebView webView, String action) {
        WebViewWrapper.MessageHandler hook =
                (WebViewWrapper.MessageHandler) shadowOf(webView).getJavascriptInterface(WebViewWrapper.HANDLER_NAME);
        hook.postMessage("{\"action\":\"" + action + "\",\"sender\":\"KlarnaPostPurchaseWrapper\","
                + "\"receiver\":\"Native\",\"messageId\":\"" + action + "\",\"params\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
    }
}
