/*
 * Presents a WebView, looked up by webViewId in WebViewManager, inside a dialog over the hosting
 * activity, and controls what that WebView loads, its height, its scroll position and its slide
 * animation. show() builds the dialog and gives it a DialogCreatedListener. When the dialog
 * creates its window, that listener lays out a full-size touch overlay under the WebView, routes
 * the back key to a backButtonPressed message sent through the NativeComponent, and slides a Top
 * or Bottom placement in once the dialog is shown. A tap on the overlay, when dismissal is
 * allowed, slides the WebView out and dismisses the dialog when the animation ends, while hide()
 * dismisses it at once. The dialog field is the shared state: setDialog(null), reached from
 * hide(), cancel() and dismiss(), also drops the pending listener.
 */
package com.selviren.mobile.sdk.core.natives.fullscreen

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RelativeLayout
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.di.createMessage
import com.selviren.mobile.sdk.core.di.sendAnalyticsEvent
import com.selviren.mobile.sdk.core.natives.NativeComponent
import com.selviren.mobile.sdk.core.natives.fullscreen.dialog.FullscreenDialog
import com.selviren.mobile.sdk.core.natives.fullscreen.dialog.FullscreenDialogFactory
import com.selviren.mobile.sdk.core.natives.fullscreen.dialog.FullscreenDialogListener
import com.selviren.mobile.sdk.core.webview.WebViewManager
import com.selviren.mobile.sdk.core.log.Logger
import resources.R.style as Themes
import support.JsonMapper
import support.PropertyDelegate
import java.net.URI
import java.util.UUID

/**
 * A controller for separate fullscreen views
 *
 * @property webViewId [Int] id to identify the fullscreenDialog's dedicated WebView controller
 * @property nativeFunctionsController [NativeComponent] the class which handles communication with WebViews
 * @property dialogListener [FullscreenDialogListener] the listener which assigns a view to the empty dialog
 * @property dialog a lib specific Fullscreen Dialog, or null
 */
internal class SeparateFullscreenController(
    private val nativeFunctionsController: NativeComponent,
    var webViewId: Int
) : SdkComponent, DialogInterface {

    /**
     * Holds the listener between show() and the dialog's creation callback; onDialogCreated and
     * setDialog(null) both clear it.
     */
    private var dialogListener: FullscreenDialogListener? = null
    /**
     * The dialog from the last successful show(), or null after hide(), cancel(), dismiss() or a
     * show() that found no activity.
     */
    private var dialog: FullscreenDialog? = null

    /**
     * Property delegate for native component parent(s)
     */
    private val parentComponentDelegate = PropertyDelegate<SdkComponent>()

    /**
     * Property for native component parent(s)
     */
    override var parentComponent: SdkComponent? by parentComponentDelegate

    /**
     * Notifies the web view client that a fullscreen back button was pressed
     */
    private fun notifyBackButtonPressed() {
        // A UUID string without dashes has 32 hex characters, and the inclusive range 0..6 keeps
        // the first 7, so an id such as "3f9a1c0e..." becomes "3f9a1c0".
        val messageId = UUID.randomUUID().toString().replace("-", "").slice(0..6)
        // The "*" argument and the empty map go into a WebViewMessage named backButtonPressed,
        // addressed from this component's targetName.
        val message = WebViewMessage(
            "backButtonPressed",
            nativeFunctionsController.targetName,
            "*",
            messageId,
            emptyMap()
        )
        nativeFunctionsController.sendMessage(message)
    }

    /**
     * Cancel current dialog if visible.
     */
    override fun cancel() {
        // Only the controller's references are cleared here; nothing in this method calls dismiss
        // or cancel on the dialog object.
        setDialog(null)
    }

    /**
     * Dismiss the current dialog if visible.
     */
    override fun dismiss() {
        setDialog(null)
    }

    /**
     * Checks if the fullscreen dialog is showing according to the
     * `FullscreenDialog#isShowing` method.
     * @return true if fullscreen dialog is showing
     * @return false otherwise
     */
    fun isShowing(): Boolean {
        // A null dialog counts as not showing, so this returns false before show() and after any
        // reset.
        return dialog?.isShowing ?: false
    }

    private fun setDialog(dialog: FullscreenDialog?) {
        this.dialog = dialog
        // Dropping the dialog also drops the listener, so no stale DialogCreatedListener survives
        // a hide or cancel.
        if (this.dialog == null) {
            dialogListener = null
        }
    }

    private fun buildLayout(
        context: Context,
        view: WebView,
        fullscreenConfiguration: FullscreenParams
    ): RelativeLayout {
        val layout = RelativeLayout(context)
        layout.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        // The overlay is added to the layout before the WebView, so it lies beneath it and only
        // receives touches outside the WebView's area.
        val view1 = createTouchOverlay(context, fullscreenConfiguration)
        // This applies only when canScroll is exactly false; null does not install the blocker.
        // MoveTouchListener consumes move events only, so taps still reach the page but drags do
        // not scroll it.
        if (fullscreenConfiguration.canScroll == false) {
            setTouchBlocker(view)
        }
        view.layoutParams = createLayoutParams(view, fullscreenConfiguration)
        (view.parent as? ViewGroup)?.removeAllViews()
        layout.addView(view1)
        layout.addView(view)
        return layout
    }

    private fun setTouchBlocker(wv: WebView) {
        wv.setOnTouchListener(MoveTouchListener)
    }

    /**
     * Builds the WebView's params inside the RelativeLayout. Height is MATCH_PARENT for Full;
     * otherwise the configured height is truncated (420.7 becomes 420), or MATCH_PARENT when it is
     * null.
     */
    private fun createLayoutParams(
        view: WebView,
        fullscreenConfiguration: FullscreenParams
    ): RelativeLayout.LayoutParams {
        val height = if (fullscreenConfiguration.placement == FullscreenPosition.Full.value) {
            RelativeLayout.LayoutParams.MATCH_PARENT
        } else {
            fullscreenConfiguration.height?.toInt() ?: RelativeLayout.LayoutParams.MATCH_PARENT
        }
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height)
        val placement = fullscreenConfiguration.placement
        // Top and Bottom anchor the WebView to that edge. Any other placement, Full or unknown,
        // gets no rule and has its translation reset to 0 so no earlier slide offset remains.
        when (placement) {
            FullscreenPosition.Bottom.value -> {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }
            FullscreenPosition.Top.value -> {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            }
            else -> {
                view.translationY = 0F
            }
        }
        return params
    }

    private fun createTouchOverlay(
        context: Context,
        fullscreenConfiguration: FullscreenParams
    ): View {
        // A plain, empty full-size view used only to catch taps on the area around the WebView.
        val e = View(context)
        e.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        // Only an explicit true installs the tap handler; false or null leaves the overlay without
        // a click listener, so taps outside the WebView do nothing.
        if (fullscreenConfiguration.canDismiss == true) {
            e.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (v?.id == e.id) {
                        animateWebView(
                            fullscreenConfiguration.placement,
                            true,
                            fullscreenConfiguration.height
                        )
                    }
                }
            })
        }
        return e
    }

    /**
     * Slides the WebView vertically. With animated false (on show) it goes from the offset to 0,
     * sliding in; with animated true (on dismiss) it goes from 0 to the offset, then dismisses.
     * Example: Top with height 300 gives a coordinate of -300, so the view slides in from -300 to
     * 0 and out from 0 to -300.
     */
    private fun animateWebView(
        placement: String?,
        animated: Boolean,
        height: Float?
    ) {
        try {
            val webViewWrapper = WebViewManager.getInstance().getWrapper(webViewId)
            val webView = webViewWrapper?.webView
            // When no height is configured, the fixed ANIMATION_OFFSET distance is used instead.
            val h: Float = height ?: FullscreenAnimationConstants.ANIMATION_OFFSET
            val coordinate = if (placement == FullscreenPosition.Top.value) (-h) else h
            val to: Float
            if (animated) {
                // Full placement has no slide-out and is dismissed immediately.
                if (placement == FullscreenPosition.Full.value) {
                    dialog?.dismiss()
                    return
                }
                to = coordinate
            } else {
                to = 0F
            }
            val from = if (animated) 0F else coordinate
            val animator: ObjectAnimator = ObjectAnimator.ofFloat(webView, "translationY", from, to)
            animator.duration = FullscreenAnimationConstants.ANIMATION_DURATION_MS
            animator.start()
            // The end listener is attached only for slide-outs, so the slide-in run on show never
            // dismisses the dialog.
            if (animated) {
                animator.addListener(animationEndListener)
            }
        } catch (e: Throwable) {
            val message = "Failed to animate web view to position $placement" +
                " in separate fullscreen. Error: ${e.message}"
            Logger.error(this, message)
            sendAnalyticsEvent(
                createMessage(
                    "failedToAnimateSeparateFullscreen",
                    message
                )
            )
        }
    }

    /**
     * Dismisses the dialog when the slide-out finishes; the other callbacks are deliberately
     * empty.
     */
    private val animationEndListener = object : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            dialog?.dismiss()
        }

        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * Stateless singleton shared by every controller. Returning false for down and up events
     * leaves those for the WebView's own handling.
     */
    private object MoveTouchListener : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return event?.action == MotionEvent.ACTION_MOVE
        }
    }

    /**
     *  Method to load URL in a WebView shown in FullscreenDialog
     *
     *   @param inputUrl the String URL to be loaded
     */
    fun loadUrl(inputUrl: String) {
        var url = inputUrl
        when {
            url.endsWith(".pdf") -> {
                url = "https://docs.google.com/viewerng/viewer?url=$url"
            }
            url.startsWith("//") -> {
                url = "https:$url"
            }
        }
        val webViewWrapper = WebViewManager.getInstance().getWrapper(webViewId)
        if (webViewWrapper != null) {
            try {
                val webView = webViewWrapper.webView
                // A malformed URL makes URI throw here, and the catch below logs it and reports
                // it. The raw components are reused below so escaped characters keep their
                // escapes.
                val uri = URI(url)
                val newQuery = "mobileSdkTimestamp=${System.currentTimeMillis()}"
                val query = if (uri.rawQuery != null) "${uri.rawQuery}&$newQuery" else newQuery
                val newUri = URI(
                    (if (uri.scheme != null) "${uri.scheme}:" else "") +
                        (if (uri.rawAuthority != null) "//${uri.rawAuthority}" else "") +
                        (uri.rawPath ?: "") + "?$query" +
                        (if (uri.rawFragment != null) "#${uri.rawFragment}" else "")
                )
                webView?.let {
                    it.loadUrl(newUri.toString())
                    Logger.info(this, "Loaded URL: $newUri in separate fullscreen")
                } ?: run {
                    Logger.error(this, "Failed to load URL: $newUri in separate fullscreen. Error: Missing WebView")
                }
            } catch (e: Throwable) {
                val message = "Failed to load URL in separate fullscreen" +
                    " for fullscreen web view id $webViewId, url: $url. Error: ${e.message}"
                Logger.error(this, message)
                sendAnalyticsEvent(
                    createMessage(
                        "failedToLoadSeparateFullscreenUrl",
                        message
                    ).addExtra("url" to url)
                )
            }
        } else {
            val message = "Failed to load URL in separate fullscreen" +
                " for fullscreen web view id $webViewId, url: $url. Error: Missing WebView Wrapper"
            Logger.error(this, message)
            sendAnalyticsEvent(
                createMessage(
                    "failedToLoadSeparateFullscreenUrl",
                    "Failed to load url because there is no wrapper" +
                        " for fullscreen web view id $webViewId, url: $url"
                ).addExtra("url" to url)
            )
        }
    }

    /**
     *  Method to load HTML page in a WebView shown in FullscreenDialog
     *
     *   @param htmlSnippet the HTML page to be loaded
     *   @param url the String URL of the page
     */
    fun loadHtml(htmlSnippet: String, url: String) {
        val webViewWrapper = WebViewManager.getInstance().getWrapper(webViewId)
        if (webViewWrapper != null) {
            val webView = webViewWrapper.webView
            webView?.let {
                // url serves as both the base URL, against which relative links and resources in
                // the snippet resolve, and the history URL.
                it.loadDataWithBaseURL(url, htmlSnippet, "text/html", "UTF-8", url)
                Logger.info(
                    this,
                    "Loaded HTML snippet: $htmlSnippet with base URL: $url in separate fullscreen"
                )
            } ?: run {
                Logger.error(
                    this,
                    "Failed to load HTML snippet: $htmlSnippet with base URL: $url in separate fullscreen. " +
                        "Error: Missing WebView"
                )
            }
        } else {
            val message = "Failed to load HTML in separate fullscreen" +
                " because there was no wrapper for fullscreen web view id $webViewId, HTML: $htmlSnippet, url: $url"
            Logger.error(this, message)
            sendAnalyticsEvent(
                createMessage(
                    "failedToLoadSeparateFullscreenHtml",
                    message
                )
            )
        }
    }

    /**
     * Configures the dialog once its window exists, because content and listeners can only be set
     * on the created Dialog. The WebView, controller and configuration are captured when show()
     * runs.
     */
    private class DialogCreatedListener(
        private val webView: WebView,
        private val controller: SeparateFullscreenController,
        private val context: Context,
        private val style: Int,
        private val fullscreenConfiguration: FullscreenParams
    ) : FullscreenDialogListener {

        override fun onDialogCreated(dialog: Dialog, savedInstanceState: Bundle?) {
            // A transparent WebView background lets the dialog theme's translucent or dimmed
            // backdrop show through.
            webView.setBackgroundColor(Color.TRANSPARENT)
            dialog.setContentView(controller.buildLayout(context, webView, fullscreenConfiguration))

            // Notify web view when user clicks on back button
            dialog.setOnKeyListener { _, keyCode, _ ->
                when (keyCode) {
                    // The back key is consumed and forwarded to the page rather than closing the
                    // dialog, which show() also makes non-cancelable. All other keys fall through
                    // to default handling.
                    KeyEvent.KEYCODE_BACK -> {
                        controller.notifyBackButtonPressed()
                        true
                    }
                    else -> {
                        false
                    }
                }
            }

            dialog.setOnShowListener {
                // Only Top and Bottom placements slide in; Full appears in place.
                if (fullscreenConfiguration.placement != FullscreenPosition.Full.value) {
                    controller.animateWebView(
                        fullscreenConfiguration.placement,
                        false,
                        fullscreenConfiguration.height
                    )
                }
            }
            // After creation the controller no longer needs to hold this listener.
            controller.dialogListener = null
        }
    }

    /**
     * Show a fullscreen web view with the configuration provided.
     * @param activityContext the context of the activity for which to show the fullscreen in.
     * @param fullscreenConfiguration specifies the configuration for the fullscreen to be presented.
     * @return if creating fullscreen succeeds.
     */
    fun show(activityContext: Context, fullscreenConfiguration: FullscreenParams): Boolean {
        // Transparent maps to the fully translucent theme. Darken, null and any unknown value all
        // map to the half-translucent theme.
        val themeResId: Int = when (fullscreenConfiguration.background) {
            OverlayBackgroundStyle.Transparent.value -> Themes.Theme_AppCompat_Translucent_KlarnaInAppSDK
            OverlayBackgroundStyle.Darken.value -> Themes.Theme_AppCompat_HalfTranslucent_KlarnaInAppSDK
            else -> Themes.Theme_AppCompat_HalfTranslucent_KlarnaInAppSDK
        }
        // A missing wrapper or WebView fails fast with false and a log entry, but without an
        // analytics event.
        val webViewWrapper = WebViewManager.getInstance().getWrapper(webViewId)
        if (webViewWrapper == null) {
            Logger.error(this, "Failed to show separate fullscreen. Error: Missing WebView wrapper")
            return false
        }

        val webView = webViewWrapper.webView
        webView ?: run {
            Logger.error(this, "Failed to show separate fullscreen. Error: Missing WebView")
            return false
        }

        try {
            // Unwrap the context wrappers until the hosting activity is found
            val activityLink: Activity? = generateSequence(activityContext) { if (it is ContextWrapper && it.baseContext != it) it.baseContext else null }
                .filterIsInstance<Activity>()
                .firstOrNull()
            // The activity is found by following baseContext links from the given context until
            // one is an Activity. Example: a ContextThemeWrapper around an Activity yields the
            // Activity as the second element. The walk stops at a context that is not a wrapper or
            // whose base context is itself.
            if (activityLink != null) {
                // The controller is passed twice, once as the SdkComponent and once as the
                // DialogInterface.
                val dialog = FullscreenDialogFactory.create(activityLink, this, themeResId, this)
                dialog.setCancelable(false)
                dialogListener = DialogCreatedListener(webView, this, activityContext, themeResId, fullscreenConfiguration)
                dialog.setDialogListener(dialogListener!!)
                // The "MovingFullscreen" tag check prevents a second show when the dialog is
                // already attached to this activity, but the new dialog is still stored below.
                if (!dialog.isAttached(activityLink, "MovingFullscreen")) {
                    dialog.show(activityLink, "MovingFullscreen")
                }
                setDialog(dialog)
                Logger.info(this, "Showed separate fullscreen with URL: ${webView.url}")
            } else {
                setDialog(null)
                Logger.error(this, "Failed to show separate fullscreen for URL: ${webView.url}. Error: Couldn't find the activity.")
            }
            // This reads the field, not the local val scoped to the if branch. It is true when an
            // activity was found and setDialog(dialog) ran, and false after setDialog(null).
            return dialog != null
        } catch (e: Throwable) {
            val message = "Failed to show separate fullscreen. Error: ${e.message}"
            Logger.error(this, message)
            sendAnalyticsEvent(
                createMessage(
                    "failedToShowSeparateFullscreen",
                    message
                ).addExtra(
                    "fullscreenConfiguration" to JsonMapper.toJson(fullscreenConfiguration)
                )
            )
            return false
        }
    }

    /**
     * Hide previously shown fullscreen, if present.
     * @return if hiding fullscreen succeeds.
     */
    fun hide(): Boolean {
        // Fails when nothing was shown, or when the stored dialog is not currently showing. The
        // reference is kept in that second case.
        if (dialog == null) {
            Logger.error(this, "Failed to hide separate fullscreen. Error: Missing dialog.")
            return false
        }
        dialog?.let {
            if (!it.isShowing) {
                Logger.error(this, "Failed to hide separate fullscreen. Error: It was not showing at the moment.")
                return false
            }
            // Unlike the overlay tap, this dismisses at once with no slide-out animation.
            it.dismiss()
            setDialog(null)
            Logger.info(this, "Hid separate fullscreen")
            return true
        }
        return false
    }

    /**
     *  Method to set the height of the WebView in Fullscreen Dialog
     *
     *   @param heightInPixels the height to be set in pixels
     */
    fun setHeight(heightInPixels: Float) {
        // These are fresh params with no alignment rules, so the Top or Bottom anchoring set by
        // createLayoutParams is not carried over. The float is truncated toward zero, for example
        // 250.9 becomes 250.
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            heightInPixels.toInt()
        )
        val webViewWrapper = WebViewManager.getInstance().getWrapper(webViewId)
        if (webViewWrapper != null) {
            val webView = webViewWrapper.webView
            webView?.let {
                it.layoutParams = layoutParams
                Logger.info(this, "Changed height in separate fullscreen to: $heightInPixels")
            } ?: run {
                Logger.error(this, "Failed to change height in separate fullscreen. Error: Missing webView")
            }
        } else {
            Logger.error(this, "Failed to change height in separate fullscreen. Error: Missing webView wrapper")
        }
    }

    /**
     * Method to focus scrolling for a separate fullscreen
     */
    fun focusScroll(top: Int, left: Int, width: Int, height: Int, animated: Boolean) {
        val webViewWrapper = WebViewManager.getInstance().getWrapper(webViewId)
        if (webViewWrapper != null) {
            val webView = webViewWrapper.webView
            webView?.let {
                // scrollTo takes x then y, so left and top are passed in that order and the jump
                // is immediate.
                it.scrollTo(left, top)
                Logger.info(
                    this,
                    "Focused scrolling in separate fullscreen to top: $top, left: $left, width: $width, height: $height, animated: $animated"
                )
            } ?: Logger.error(this, "Failed to focus scrolling in separate fullscreen. Error: Missing WebView")
        } else {
            Logger.error(this, "Failed to focus scrolling in separate fullscreen. Error: Missing WebView wrapper")
        }
    }
}
