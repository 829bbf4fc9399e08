/*
 * Holds the options for showing a fullscreen WebView; only placement is required, and the other
 * fields may be null.
 */
package com.selviren.mobile.sdk.core.natives.fullscreen

class FullscreenParams(placement: String, height: Float?, background: String?, canScroll: Boolean?, canDismiss: Boolean?) {

    var placement: String = placement
    var height: Float? = height
    var background: String? = background
    var canScroll: Boolean? = canScroll
    var canDismiss: Boolean? = canDismiss

}
