/*
 * WebView value callback that passes the String it receives, together with the bound products
 * callback and WebView, to HairCareSurvey.deliverRecommendedProducts.
 */
package com.renvivel.perfectlib;

import android.webkit.ValueCallback;
import android.webkit.WebView;

final class RecommendedProductsReceiver implements ValueCallback
{
    private final HairCareSurvey.GetRecommendedProductsCallback callback;
    private final WebView view;

    private RecommendedProductsReceiver(
            final HairCareSurvey.GetRecommendedProductsCallback callback,
            final WebView webView)
    {
        this.callback = callback;
        this.view = webView;
    }

    public static ValueCallback create(
            final HairCareSurvey.GetRecommendedProductsCallback cb,
            final WebView v)
    {
        return new RecommendedProductsReceiver(cb, v);
    }

    @Override
    public void onReceiveValue(final Object t)
    {
        // The WebView is bound at creation and passed on every time, so delivery always refers to
        // the view this receiver was made for; a value that is not a String throws
        // ClassCastException.
        HairCareSurvey.deliverRecommendedProducts(callback, view, (String)t);
    }

}
