/*
 * Weakly holds a view group and web view plus optional payment event listeners; getViewGroup
 * yields the group only when it is a PaymentView, else null.
 */
package com.selviren.mobile.sdk.core.natives

import android.view.ViewGroup
import android.webkit.WebView
import payment.view.PaymentEventListener
import payment.view.PaymentView

import java.lang.ref.WeakReference

internal class NativeListContainer(
    viewGroupRef: WeakReference<ViewGroup>? = null,
    webViewRef: WeakReference<WebView>? = null,
    var items: List<PaymentEventListener>? = null
) : NativeViewRef(viewGroupRef, webViewRef) {
    override fun getViewGroup(): PaymentView? =
        viewGroupRef?.get() as? PaymentView
}
