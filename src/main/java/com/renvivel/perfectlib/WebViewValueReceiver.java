package com.renvivel.perfectlib;

import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * Takes a JavaScript evaluation result from the WebView and passes it, with that view and
 * callback, to onJavascriptResult.
 */
final class WebViewValueReceiver implements ValueCallback {
    private final RecommendationHandler.GetRecommendedProductsCallback callback;
    private final WebView view;

    private WebViewValueReceiver(RecommendationHandler.GetRecommendedProductsCallback callback, WebView view) {
        this.callback = callback;
        this.view = view;
    }

    public static ValueCallback create(RecommendationHandler.GetRecommendedProductsCallback callback, WebView view) {
        return new WebViewValueReceiver(callback, view);
    }

    @Override
    public void onReceiveValue(Object raw) {
        // ValueCallback is used raw, so the value arrives as Object, and a value that is not a
        // String throws ClassCastException.
        HairColorSurveyManager.onJavascriptResult(callback, view, (String) raw);
    }
}
