package com.renvivel.perfectlib;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's WebView runs no JavaScript. This shadow keeps the last WebView handed a script, so
 * that a test can play the script's part: read the script and answer its callback with the value
 * the script would give.
 */
@Implements(WebView.class)
public class ScriptWebViewShadow extends ShadowWebView {
    private static ScriptWebViewShadow lastScripted;

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        lastScripted = this;
    }

    /** The WebView that last ran a script, or null; forgets it, so each script is answered once. */
    public static ScriptWebViewShadow takeLastScripted() {
        final ScriptWebViewShadow shadow = lastScripted;
        lastScripted = null;
        return shadow;
    }

    /** The WebView that last ran a script, or null. */
    public static ScriptWebViewShadow lastScripted() {
        return lastScripted;
    }

    /** Answers the script as the page would: its result, as WebView hands it over (JSON text). */
    public void answer(String value) {
        getLastEvaluatedJavascriptCallback().onReceiveValue(value);
    }
}
