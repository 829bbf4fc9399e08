package payment.view;

import android.app.Activity;

import config.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.payments.PaymentsConfigServer;

/**
 * The README's example of the payments SDK, runnable under Robolectric: the app's part (create the
 * view, register a callback, initialize, authorize) prints the callbacks it receives. Robolectric's
 * WebView runs no JavaScript, so WrapperPage answers in the wrapper page's place. Not a test (its
 * name doesn't end in Test); run it with mvn -q test -Dtest=PaymentsExample.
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

        System.clearProperty(ConfigManager.CONFIG_URL_SETTING);
        server.stop();
    }
}
