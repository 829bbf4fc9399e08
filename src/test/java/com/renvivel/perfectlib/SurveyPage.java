package com.renvivel.perfectlib;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

/**
 * Plays a survey page's part for tests, since Robolectric's WebView runs no JavaScript: what the
 * page's script calls on the bridge it finds under "control".
 */
public final class SurveyPage {
    private final WebView webView;

    private SurveyPage(WebView webView) {
        this.webView = webView;
    }

    public static SurveyPage of(HairCareSurveyView view) {
        return new SurveyPage(view.getWebView());
    }

    public static SurveyPage of(SurveyView view) {
        return new SurveyPage(view.getWebView());
    }

    /** The page the view loaded. */
    public String url() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** control.action(type, data), as the page's script calls it. */
    public void action(String type, String data) {
        final Object bridge = shadowOf(webView).getJavascriptInterface("control");
        if (bridge instanceof HairCareSurveyBridge) {
            ((HairCareSurveyBridge) bridge).action(type, data);
        } else {
            ((SurveyJsBridge) bridge).action(type, data);
        }
    }

    /** The script the SDK last ran in the page, or null. */
    public String lastScript() {
        return shadowOf(webView).getLastEvaluatedJavascript();
    }
}
