package com.selviren.mobile.sdk.core.util.platform

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import com.selviren.mobile.sdk.bridge.PaymentViewAbstraction

/**
 * The activity a context belongs to, unwrapping context wrappers; null when there is none.
 */
internal fun Context.findActivity(): Activity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        // A wrapper whose base is itself would otherwise loop forever.
        if (context.baseContext === context) {
            return null
        }
        context = context.baseContext
    }
    return null
}

/**
 * The activity that shows the view.
 */
internal fun View.findActivity(): Activity? = context.findActivity()

internal fun View.currentActivity(): Activity? = findActivity()

internal fun PaymentViewAbstraction.currentActivity(): Activity? = asPaymentView()?.findActivity()
