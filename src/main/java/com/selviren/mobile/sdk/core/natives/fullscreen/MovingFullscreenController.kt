package com.selviren.mobile.sdk.core.natives.fullscreen

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.res.Resources
import android.view.ViewGroup
import com.selviren.mobile.sdk.core.di.SdkComponent as ComponentContext
import com.selviren.mobile.sdk.core.di.createErrorEvent
import com.selviren.mobile.sdk.core.di.createEvent
import com.selviren.mobile.sdk.core.di.sendEvent
import app.components.DispatcherProvider
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.natives.NativeViewRef
import com.selviren.mobile.sdk.core.natives.fullscreen.dialog.FullscreenDialog
import com.selviren.mobile.sdk.core.natives.fullscreen.dialog.FullscreenDialogFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt
import app.analytics.AnalyticsEvent
import com.selviren.mobile.sdk.core.log.Logger
import payloads.MovingFullscreenPayload
import resources.R
import support.PropertyDelegate
import views.unbind

/**
 * Controls the moving fullscreen flow, which moves the WebView into a fullscreen dialog
 */
class MovingFullscreenController(parentComponent: ComponentContext) : ComponentContext, DialogInterface,
    CoroutineScope {
    override var parentComponent: ComponentContext? by PropertyDelegate(parentComponent)

    /**
     * The view group and the WebView of the integration
     */
    private var integrationComponents: NativeViewRef? by PropertyDelegate()

    /**
     * The fullscreen source (name of the creator)
     * This is set by [setSource] exclusively
     */
    private var source: String? = null

    /**
     * The fullscreen dialog, created and shown/hidden during the flow
     */
    private var dialog: FullscreenDialog? = null

    /**
     * The height of the WebView in pixels, as set by [changeHeight]
     */
    private var height: Int? = null

    /**
     * The overlay view which displays the screenshot
     */
    private var overlay: ScreenshotView? = null

    /**
     * The current state of the moving fullscreen flow
     */
    private var state: FullscreenState = FullscreenState.Gone

    /**
     * Coroutines launched from this controller run on the main dispatcher, where views may be
     * changed. They share this single job.
     */
    private var job: Job = Job()

    override val coroutineContext: CoroutineContext
        get() = DispatcherProvider.instance.mainDispatcher + job

    /**
     * Returns whether during the current state a [WebViewMessage] for the current moving fullscreen
     * flow is valid or not. Unknown actions are reported.
     * @param message: The [WebViewMessage] with the given action
     */
    fun isTransitionValid(message: WebViewMessage): Boolean {
        val currentState = state
        // A known action in the wrong state returns false here without an event or log. Only
        // actions not listed fall through to the error event below.
        when (message.action) {
            "fullscreenReplaceWebView" -> {
                return when (currentState) {
                    FullscreenState.Gone -> true
                    else -> false
                }
            }
            "fullscreenMoveWebView" -> {
                return when (currentState) {
                    FullscreenState.ReplacedWebView -> true
                    else -> false
                }
            }
            "fullscreenReplaceOverlay" -> {
                return when (currentState) {
                    FullscreenState.PresentingFullscreen -> true
                    else -> false
                }
            }
            "fullscreenRestoreWebView" -> {
                return when (currentState) {
                    FullscreenState.ReplacedOverlay -> true
                    else -> false
                }
            }
        }
        createErrorEvent(
            this,
            "incorrectMovingFullscreenTransition",
            "Received an incorrect moving fullscreen action (${message.action})"
        ).withWebViewMessage(message).let { builder -> sendEvent(this, builder) }

        val classLoggerMessage =
            "MovingFullscreenController: Invalid action ${message.action} during current state $currentState"
        Logger.logError(this, classLoggerMessage)
        return false
    }

    /**
     *  Returns true if the controller is currently showing the given source
     */
    fun isSourceCorrect(source: String): Boolean {
        // With no source recorded, any sender is accepted.
        if (!isShowing()) {
            // If the fullscreen dialog is not showing we do not know what is its source
            return true
        }
        // A mismatch is only logged; no analytics event is sent.
        return (source == this.source).also {
            if (!it) {
                val classLoggerMessage =
                    "MovingFullscreenController: isSourceCorrect = false. Sender: $source, Creator: ${this.source}"
                Logger.logError(this, classLoggerMessage)
            }
        }
    }

    /**
     * Returns true if the controller is currently showing the moving fullscreen
     */
    fun isShowing(): Boolean {
        // Only the source decides this, not the dialog. Use isDialogShowing for the dialog itself.
        return source != null
    }

    /**
     * Returns true if the fullscreen dialog is showing
     */
    fun isDialogShowing(): Boolean {
        return dialog?.isShowing ?: false
    }

    /**
     * Returns the current state of the moving fullscreen flow
     */
    fun getState(): FullscreenState {
        return state
    }

    /**
     * Sets the state of the moving fullscreen flow
     */
    fun setState(state: FullscreenState) {
        // This jumps directly to the given state and, unlike advanceState, sends no analytics
        // event.
        this.state = state
    }

    /**
     * Returns the value of the current source of the fullscreen (name of the creator)
     */
    fun getSource(): String? {
        return source
    }

    /**
     * Sets the value of [source] for the current fullscreen
     * @param source: The source of the fullscreen (name of the creator)
     */
    fun setSource(source: String?) {
        // Passing null makes isShowing false, and isSourceCorrect then accepts any sender.
        this.source = source
    }

    /**
     * Advances the current state of the moving fullscreen flow to the next expected one in line
     */
    fun advanceState(message: WebViewMessage? = null) {
        // The flow is a fixed cycle: Gone, ReplacedWebView, PresentingFullscreen, ReplacedOverlay,
        // then back to Gone. isTransitionValid accepts each action only in the state that precedes
        // it in this cycle, so the two must be changed together.
        val nextState = when (state) {
            FullscreenState.Gone -> FullscreenState.ReplacedWebView
            FullscreenState.ReplacedWebView -> FullscreenState.PresentingFullscreen
            FullscreenState.PresentingFullscreen -> FullscreenState.ReplacedOverlay
            FullscreenState.ReplacedOverlay -> FullscreenState.Gone
        }

        // The event is sent before the assignment below, so state.name is the previous state and
        // nextState.name the new one, e.g. "Gone" to "ReplacedWebView". Moving the assignment
        // above this would report the new state twice.
        createEvent(this, AnalyticsEvent.MOVING_FULLSCREEN)
            .addPayload(MovingFullscreenPayload.create(state.name, nextState.name)).withWebViewMessage(message)
            .let { builder -> sendEvent(this, builder) }

        state = nextState
    }

    /**
     * Replaces the WebView with a [ScreenshotView]
     * A [ScreenshotView] showing the WebView is added to the view group.
     */
    fun replaceWebView(): Boolean {
        // Any exception while building or adding the screenshot is reported and turned into false,
        // so the caller gets a result instead of a crash.
        return try {
            val viewGroup = integrationComponents?.viewGroup ?: run {
                Logger.logError(
                    this,
                    "MovingFullscreenController: Failed to replace webView in moving fullscreen. Error: Missing webView"
                )
                return false
            }
            val webView = integrationComponents?.webView

            webView?.let {
                // The screenshot is added on top of the WebView in the same view group. It stays
                // there while the WebView is in the dialog, and it is removed in replaceOverlay.
                ScreenshotView(viewGroup.context).apply {
                    captureScreenShot(it)
                }.also { screenshotView ->
                    overlay = screenshotView
                    viewGroup.addView(screenshotView)
                }
                // Let the WebView fill the height of its parent
                it.layoutParams?.let { layoutParams ->
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    true
                }
            } ?: run {
                val classLoggerMessage =
                    "MovingFullscreenController: Failed to replace webView in moving fullscreen. Error: Missing webView"
                Logger.logError(viewGroup, classLoggerMessage)
                return false
            }
        } catch (t: Throwable) {
            val errorMessage = "${t.message} caused by: ${t.cause}"
            createErrorEvent(
                this, "failedToAddScreenshotToPaymentView",
                errorMessage
            ).withViewGroup(integrationComponents?.viewGroup)
                .withWebView(integrationComponents?.webView).let { builder -> sendEvent(this, builder) }
            Logger.logError(
                this,
                "MovingFullscreenController: Failed to replace webView in moving fullscreen. Error: $errorMessage"
            )

            false
        }
    }

    /**
     * Moves the WebView to a fullscreen dialog
     */
    fun moveWebView(): Boolean {
        // Exceptions from creating or showing the dialog are caught here and reported as
        // "failedToMoveWebView".
        return try {
            // The dialog is assigned even when creation fails. The flow continues, so a null
            // dialog also produces the "failedToShowFullscreenDialog" event below.
            dialog = createDialog()
            if (dialog == null) {
                Logger.logError(
                    this,
                    "MovingFullscreenController: Failed to create fullscreen dialog in moving fullscreen"
                )
                createErrorEvent(
                    this,
                    "failedToCreateFullscreenDialog",
                    "PaymentView or WebView is null in moving fullscreen"
                ).withViewGroup(integrationComponents?.viewGroup)
                    .withWebView(integrationComponents?.webView)
                    .let { builder -> sendEvent(this, builder) }
            }

            // Show the fullscreen dialog
            val viewGroup = integrationComponents?.viewGroup
            val isDialogShowing: Boolean =
                viewGroup?.let { group ->
                    // Walk up the context wrappers to find the hosting activity
                    var context: Context? = group.context
                    var activity: Activity? = null
                    // The loop stops at the first Activity, when a wrapper's base context is
                    // itself (which would otherwise loop forever), or at a context that is not a
                    // ContextWrapper. In that last case no activity is found.
                    while (context is ContextWrapper) {
                        if (context is Activity) {
                            activity = context
                            break
                        }
                        if (context == context.baseContext) {
                            break
                        }
                        context = context.baseContext
                    }
                    activity?.let { hostActivity ->
                        dialog?.run {
                            if (isGoodStateActivity(hostActivity, TAG)) {
                                isShowing
                            } else {
                                show(hostActivity, TAG)
                            }
                        } ?: run {
                            Logger.logError(
                                this,
                                "MovingFullscreenController: Failed to move the webView in moving fullscreen. Error: Missing fullscreen dialog"
                            )
                            false
                        }
                    } ?: run {
                        Logger.logError(
                            this,
                            "MovingFullscreenController: Failed to move the webView in moving fullscreen. Error: Missing activity"
                        )
                        false
                    }
                } ?: run {
                    Logger.logError(
                        this,
                        "MovingFullscreenController: Failed to move the webView in moving fullscreen. Error: Missing view"
                    )
                    false
                }

            // Any path that did not end with a showing dialog lands here, whether the view,
            // activity or dialog was missing or show failed.
            if (!isDialogShowing) {
                val errorMessage = "The dialog may have been successfully created but is not showing in moving fullscreen"
                createErrorEvent(
                    this,
                    "failedToShowFullscreenDialog",
                    errorMessage
                ).withViewGroup(integrationComponents?.viewGroup)
                    .withWebView(integrationComponents?.webView)
                    .let { builder -> sendEvent(this, builder) }
                Logger.logError(
                    this,
                    "MovingFullscreenController: Failed to move the webView in moving fullscreen. Error: $errorMessage"
                )
            }
            isDialogShowing
        } catch (t: Throwable) {
            val errorMessage = "Failed to perform moveVebView in moving fullscreen. Error: ${t.message}"
            Logger.logError(this, "MovingFullscreenController: $errorMessage")
            createErrorEvent(
                this, "failedToMoveWebView",
                errorMessage
            ).withViewGroup(integrationComponents?.viewGroup)
                .withWebView(integrationComponents?.webView).let { builder -> sendEvent(this, builder) }

            false
        }
    }

    /**
     * Replaces the overlay that displays the screenshot with the WebView
     */
    fun replaceOverlay(): Boolean {
        // Exceptions while moving the WebView back are caught and reported, and false is returned.
        return try {
            integrationComponents?.viewGroup?.let { viewGroup ->
                integrationComponents?.webView?.let {
                    // The steps run in this order. The screenshot stops mirroring the WebView, it
                    // becomes the dialog content, and the WebView is unbound. addView throws if a
                    // child already has a parent, so the WebView must be detached before it is
                    // added back.
                    overlay?.unbind()
                    overlay?.captureScreenShot(null)
                    overlay?.let { screenshotView ->
                        dialog?.dialog?.setContentView(screenshotView)
                    }
                    it.unbind()

                    // Remove screenshot
                    viewGroup.removeAllViews()

                    // After removeAllViews, the WebView is the only child of the view group.
                    viewGroup.addView(it)
                    it.layoutParams = it.layoutParams?.apply {
                        // If changeHeight was never called, the WebView fills its parent.
                        height = this@MovingFullscreenController.height ?: ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    true
                } ?: run {
                    val errorMessage = "WebView reference is null"
                    sendEvent(
                        this,
                        createErrorEvent(this, "failedToReplaceOverlay", errorMessage)
                            .withViewGroup(viewGroup)
                    )
                    Logger.logError(
                        this,
                        "MovingFullscreenController: Failed to replace overlay in moving fullscreen. Error: $errorMessage"
                    )
                    false
                }
            } ?: run {
                val errorMessage = "PaymentView reference is null in moving fullscreen"
                sendEvent(
                    this,
                    createErrorEvent(this, "failedToReplaceOverlay", errorMessage)
                        .withWebView(integrationComponents?.webView)
                )
                Logger.logError(
                    this,
                    "MovingFullscreenController: Failed to replace overlay in moving fullscreen. Error: $errorMessage"
                )
                false
            }
        } catch (t: Throwable) {
            createErrorEvent(this, "failedToReplaceOverlay", "Failed to replace overlay in moving fullscreen. Error: ${t.message}")
                .withWebView(integrationComponents?.webView)
                .withWebView(integrationComponents?.webView)
                .let { builder -> sendEvent(this, builder) }
            val errorMessage = "Failed to replace overlay in moving fullscreen. Error: ${t.message}"
            Logger.logError(this, "MovingFullscreenController: $errorMessage")
            false
        }
    }

    /**
     * Changes the height of the WebView.
     * @param height The provided height in dp
     */
    fun changeHeight(height: Float) {
        // On an exception, the stored height may already have been changed even though it was not
        // applied.
        try {

            // Converts dp to pixels and adds a 10 px margin. For example, 100 dp at density 2.0
            // gives 200 + 10 = 210 px.
            this.height =
                (height * Resources.getSystem().displayMetrics.density).roundToInt() + 10 // Small margin added to the height

            // Fall back to wrap_content when the height exceeds the height of the view group
            integrationComponents?.viewGroup?.let { viewGroup ->
                if ((this.height ?: 0) > viewGroup.height) {
                    // Before layout the view group reports a height of 0, so any positive height
                    // falls back to WRAP_CONTENT at that point.
                    this.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }

            // Apply the height directly while no moving fullscreen is in progress
            if (state == FullscreenState.Gone) {
                // While a fullscreen is in progress, the height is only stored. replaceOverlay
                // applies it when the WebView is put back into the view group.
                integrationComponents?.webView?.let { webView ->
                    webView.layoutParams = webView.layoutParams?.apply {
                        this.height = this@MovingFullscreenController.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                }
            }
        } catch (t: Throwable) {
            val errorMessage = "Failed to change height to $height in moving fullscreen. Error: ${t.message}"
            Logger.logError(this, "MovingFullscreenController: $errorMessage")
            createErrorEvent(this, "failedToChangeHeight", errorMessage)
                .withViewGroup(integrationComponents?.viewGroup)
                .withWebView(integrationComponents?.webView).let { builder -> sendEvent(this, builder) }
        }
    }

    /**
     * Dismisses the fullscreen dialog if it is showing
     */
    fun restoreWebView(): Boolean {
        // The dialog is only dismissed and released while it is showing. Otherwise the reference
        // is kept and the failure is reported.
        return if (dialog?.isShowing == true) {
            dialog?.dismiss()
            // Clearing the reference makes the next moveWebView create a fresh dialog, and
            // isDialogShowing returns false until then.
            dialog = null
            true
        } else {
            val errorMessage =
                if (dialog == null) "Fullscreen dialog is null" else "Fullscreen dialog is not showing  " +
                    "in moving fullscreen"
            createErrorEvent(
                this,
                "failedToRestoreWebView",
                errorMessage
            ).withViewGroup(integrationComponents?.viewGroup)
                .withWebView(integrationComponents?.webView)
                .let { builder -> sendEvent(this, builder) }
            Logger.logError(
                this,
                "MovingFullscreenController: Failed to restore webView " +
                    " in moving fullscreen. Error: $errorMessage"
            )
            false
        }
    }

    /**
     * Creates and returns a [FullscreenDialog] holding the WebView
     */
    private fun createDialog(): FullscreenDialog? = try {
        // Returns null when there is no WebView or no hosting Activity. Exceptions are reported
        // and also yield null, and moveWebView handles all of these alike.
        integrationComponents?.webView?.let { webView ->
            // Walk up the context wrappers to find the hosting activity
            var context: Context? = integrationComponents?.viewGroup?.context
            var activity: Activity? = null
            // Same walk as in moveWebView: it stops at an Activity, a self-referencing base
            // context, or a context that is not a ContextWrapper.
            while (context is ContextWrapper) {
                if (context is Activity) {
                    activity = context
                    break
                }
                if (context == context.baseContext) {
                    break
                }
                context = context.baseContext
            }

            activity?.let {
                FullscreenDialogFactory.create(
                    it,
                    this,
                    R.style.FadingDialogTheme_KlarnaInAppSDK,
                    this,
                    webView = webView
                ).apply {
                    // Prevent the fullscreen dialog to be able to be closed
                    setClosable(false)
                }
            }
        }
    } catch (t: Throwable) {
        val errorMessage = "Failed to create fullscreen dialog in moving fullscreen. Error: ${t.message}"

        Logger.logError(
            this,
            "MovingFullscreenController: $errorMessage"
        )

        sendEvent(
            this,
            createErrorEvent(this, "failedToCreateFullscreenDialog", errorMessage)
                .withViewGroup(integrationComponents?.viewGroup)
                .withWebView(integrationComponents?.webView)
        )

        null
    }

    /**
     * Handler of a [DialogInterface] callback
     */
    override fun dismiss() {
        // Drop the reference to the screenshot view
        overlay = null
    }

    /**
     * Handler of a [DialogInterface] callback
     */
    override fun cancel() {
        // Drop the reference to the screenshot view
        overlay = null
    }

    /**
     * Sets the value of [integrationComponents] to the latest received components
     * @param components: The view group and WebView used by this class
     */
    fun updateComponents(components: NativeViewRef) {
        // Later calls replace the previous view group and WebView. Operations already in progress
        // then use the new ones.
        integrationComponents = components
    }

    companion object {
        private const val TAG = "MovingFullscreen"
    }
}
