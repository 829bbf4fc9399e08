/*
 * A subclass of zf.a_2 whose overrides delegate to a held xf.a_2, and c() returns that same
 * object. getCategory returns null when no such object is held. setCategory lets the category be
 * set only once: it throws IllegalStateException if the held object already reports a non-null
 * category.
 */
package klarna.payment;

@Deprecated
public final class DeprecatedPaymentMethod extends zf.a_2 {

    private xf.a_2 paymentView;

    protected DeprecatedPaymentMethod() {
        super(null, null);
    }

    @Override
    public boolean a() {
        return paymentView.a();
    }

    @Override
    public boolean b() {
        return paymentView.b();
    }

    @Override
    public xf.a_2 c() {
        return paymentView;
    }

    @Override
    public String getCategory() {
        xf.a_2 paymentView = this.paymentView;
        return paymentView != null ? paymentView.getCategory() : null;
    }

    public final xf.a_2 getKlarnaPaymentView$klarna_mobile_sdk_fullRelease() {
        return paymentView;
    }

    @Override
    public void setCategory(String str) {
        if (paymentView.getCategory() == null) {
            paymentView.setCategory(str);
            return;
        }
        throw new IllegalStateException("Trying to set payment method category twice. You can only set it once.");
    }
}
