package base

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.selviren.mobile.sdk.bridge.PaymentViewAbstraction

/**
 * The view that holds a payment method's page. category is the payment method category the view
 * shows.
 */
abstract class BasePaymentView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs), PaymentViewAbstraction {

    abstract var category: String?

    abstract fun canNavigateBack(): Boolean

    abstract fun canNavigateForward(): Boolean
}
