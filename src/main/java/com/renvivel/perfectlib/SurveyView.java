package com.renvivel.perfectlib;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

import io.reactivex.subjects.Subject;
import io.reactivex.subjects.PublishSubject;

/**
 * A frame holding a full-size WebView that exposes a JavaScript bridge under the name "control".
 */
@Keep
@KeepPublicClassMembers
public final class SurveyView extends FrameLayout
{
    /**
     * Callback at survey events, e.g., cancel, submit,  failed.
     */
    @Keep
    @KeepPublicClassMembers
    public interface Callback
    {
        /**
         * Implementation for no-op callback.
         */
        Callback NOP = new NoOpSurveyCallback();

        /**
         * Invoked when the survey user input has been submitted.
         */
        void onSubmit();

        /**
         * Invoked when the survey has been cancelled by the user.
         */
        void onCancel();

        /**
         * Invoked when the survey has failed due to any exception.
         *
         * @param ex the failure exception
         */
        void onFailure(Throwable ex);
    }

    final Subject<String> resultSubject = PublishSubject.create();

    /**
     * Field initializers run in textual order after super(context). The bridge must stay declared
     * before webView, because createWebView registers it and would otherwise see null.
     */
    private final Object jsBridge = new SurveyJsBridge(this);
    final WebView webView = createWebView();
    /**
     * Never null: both the default and setCallback fall back to NOP.
     */
    Callback callback = Callback.NOP;

    SurveyView(Context context)
    {
        super(context);
    }

    /**
     * Runs during field initialization, so getContext() is already set by the super constructor.
     * The view is added to fill the whole frame.
     */
    private WebView createWebView()
    {
        final WebView w = new WebView(getContext());
        w.getSettings().setJavaScriptEnabled(true);
        w.addJavascriptInterface(jsBridge, "control");
        addView(w, new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT));
        return w;
    }

    WebView getWebView()
    {
        return this.webView;
    }

    /**
     * Sets the survey result handler; {@code null} resets it to the no-op callback.
     *
     * @param callback result handler
     */
    public void setCallback(Callback callback)
    {
        this.callback = (callback == null) ? Callback.NOP : callback;
    }
}
