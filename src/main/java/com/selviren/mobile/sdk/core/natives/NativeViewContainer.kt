/*
 * Weakly holds a view group and web view; getViewGroup yields the group only when it is a
 * NativeViewGroup, else null.
 */
package com.selviren.mobile.sdk.core.natives

import android.view.ViewGroup
import android.webkit.WebView
import widget.NativeViewGroup

import java.lang.ref.WeakReference

internal class NativeViewContainer(
    viewGroupRef: WeakReference<ViewGroup>? = null,
    webViewRef: WeakReference<WebView>? = null
) : NativeViewRef(viewGroupRef, webViewRef) {
    override fun getViewGroup(): NativeViewGroup? = viewGroupRef?.get() as? NativeViewGroup
}
