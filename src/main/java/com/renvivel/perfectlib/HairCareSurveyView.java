/*
 * Wraps a web page in a FrameLayout: each constructor builds a JavaScript-enabled WebView that
 * fills the view and exposes a bridge object to page scripts. The bridge is given this view, and
 * the view holds the mutable callback and a string subject as package-visible state.
 */
package com.renvivel.perfectlib;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * A view that hosts the hair care survey in a web view.
 */
@Keep
@KeepPublicClassMembers
public final class HairCareSurveyView extends FrameLayout {

  @Keep
  @KeepPublicClassMembers
  public interface Callback {

    /**
     * Shared do-nothing callback used until one is set, and whenever null is passed to
     * setCallback.
     */
    Callback NOP = new EmptyHairCareSurveyCallback();

    void onSubmit();

    void onCancel();

    void onFailure(Throwable throwable);
  }

  /**
   * A PublishSubject passes on only the strings emitted after an observer subscribes, so a late
   * observer misses earlier results.
   */
  final Subject<String> resultSubject = PublishSubject.create();

  final WebView webView;
  /**
   * Field initializers run after super() and before the constructor body, so the bridge already
   * exists when createWebView registers it.
   */
  private final Object jsBridge = new HairCareSurveyBridge(this);

  /**
   * Set your self-defined {@link Callback}. A null callback is replaced by {@link Callback#NOP}.
   *
   * @param callback callback
   */
  public void setCallback(Callback callback) {
    this.callback = callback == null ? Callback.NOP : callback;
  }

  Callback callback = Callback.NOP;

  public HairCareSurveyView(Context context) {
    super(context);
    webView = createWebView();
  }

  public HairCareSurveyView(Context context, AttributeSet attrs) {
    super(context, attrs);
    webView = createWebView();
  }

  public HairCareSurveyView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    webView = createWebView();
  }

  public HairCareSurveyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    webView = createWebView();
  }

  WebView getWebView() {
    return webView;
  }

  private WebView createWebView() {
    //noinspection SetJavaScriptEnabled
    final WebView result = new WebView(getContext());
    result.getSettings().setJavaScriptEnabled(true);
    // Page scripts reach the bridge through a global object named "control".
    result.addJavascriptInterface(jsBridge, "control");
    addView(result, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    return result;
  }

}
