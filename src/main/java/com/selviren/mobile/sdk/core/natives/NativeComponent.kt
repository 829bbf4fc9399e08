/*
 * Connects the native side to the web pages on a message bus. It registers itself with the queue
 * under the target name "Native", sends a handshake when created, and passes each incoming message
 * to every registered handler that accepts it. It holds controllers for the moving fullscreen, the
 * in-app and external browsers, URL handling, lifecycle and key-value storage. It also creates,
 * shows, replaces and destroys a separate fullscreen web view whose wrapper is kept in
 * WebViewManager.registry. The queue and the web view state controller are held weakly; the
 * parent-component constructor builds its own of both and keeps them strongly, and such a
 * component is used as attachWebView, then setup, then release.
 */
package com.selviren.mobile.sdk.core.natives

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebView
import app.config.ApplicationHolder

import app.analytics.AnalyticsEvent
import com.selviren.mobile.sdk.core.di.SdkComponent as ComponentContext
import com.selviren.mobile.sdk.core.di.analyticsEvent
import com.selviren.mobile.sdk.core.di.errorEvent
import com.selviren.mobile.sdk.core.di.sendEvent
import config.KeyValueStorage
import com.selviren.mobile.sdk.core.log.Logger
import options.OptionsMode
import result.FullscreenConfigurationPayload
import result.StringPayload
import support.PropertyDelegate

import com.selviren.mobile.sdk.core.communication.MessageQueueController
import com.selviren.mobile.sdk.core.communication.MessageReceiver
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.natives.browser.BrowserController
import com.selviren.mobile.sdk.core.natives.browser.ExternalBrowserController
import com.selviren.mobile.sdk.core.natives.browser.UrlHandlerController
import com.selviren.mobile.sdk.core.natives.fullscreen.FullscreenParams
import com.selviren.mobile.sdk.core.natives.fullscreen.FullscreenState
import com.selviren.mobile.sdk.core.natives.fullscreen.MovingFullscreenController
import com.selviren.mobile.sdk.core.natives.fullscreen.SeparateFullscreenController
import com.selviren.mobile.sdk.core.natives.lifecycle.LifecycleController
import com.selviren.mobile.sdk.core.webview.FullscreenWebView
import com.selviren.mobile.sdk.core.webview.WebViewManager
import com.selviren.mobile.sdk.core.webview.WebViewStateController
import com.selviren.mobile.sdk.core.webview.WebViewType
import com.selviren.mobile.sdk.core.webview.WebViewWrapper
import com.selviren.mobile.sdk.core.webview.clients.NativeWebViewClient

import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL
import java.security.InvalidParameterException

/**
 * Class handling the communication with the Native side.
 *
 * @param messageQueueController WeakReference to the [MessageQueueController].
 * @param webViewStateController WeakReference to the [WebViewStateController].
 */
internal class NativeComponent(
    private val messageQueueController: WeakReference<MessageQueueController>,
    private var webViewStateController: WeakReference<WebViewStateController>
) : MessageReceiver, ComponentContext {

    /** @suppress */
    override var parentComponent: ComponentContext? by PropertyDelegate<ComponentContext?>()

    /**
     * Returns the current weak reference, so it reflects setWebViewState and the parent-component
     * constructor's replacement; callers still have to check get() for null.
     */
    internal val webViewState: WeakReference<WebViewStateController>
        get() = webViewStateController

    /**
     * Set only by setComponents; until then error events carry a null view group and the moving
     * fullscreen controller has no components.
     */
    private var components: NativeViewRef? = null


    /**
     * Null until createSeparateFullscreen succeeds through attachSeparateFullscreen, and set back
     * to null by release; every separate fullscreen method checks it and logs or returns false
     * when it is missing.
     */
    private var separateFullscreenController: SeparateFullscreenController? = null

    private var returnUrl: String? = null


    /**
     * Null until setReturnUrl accepts a value; a rejected value leaves the previously stored one
     * in place.
     */
    internal val returnUrlValue: String?
        get() = returnUrl

    internal fun setReturnUrl(returnURL: String): Throwable? = when {
        returnURL.isBlank() -> {
            val exception = InvalidParameterException("returnUrl value cannot be blank")
            exception
        }
        returnURL.contains("://").not() -> {
            val errorMsg = "Invalid returnUrl value: '$returnURL'. It must contain \"://\""
            val analyticsEvent = errorEvent(
                category = "invalidReturnUrl",
                name = errorMsg
            ).addPayload(StringPayload.create(returnURL))
            sendEvent(this@NativeComponent, analyticsEvent)
            MalformedURLException(errorMsg)
        }
        else -> {
            val analyticsEvent = analyticsEvent(
                event = AnalyticsEvent.RETURN_URL_SET
            ).addPayload(StringPayload.create(returnURL))
            sendEvent(this@NativeComponent, analyticsEvent)
            returnUrl = returnURL
            null
        }
    }

    /**
     * Kept in insertion order; handleReceivedMessage walks all of them, so a handler added twice
     * handles each message twice.
     */
    private val messageHandlers: MutableList<WebViewMessageHandler> = mutableListOf()

    /**
     * The sender of the message.
     */
    internal val sender: String = "Native"

    override val targetName: String = "Native"

    /**
     * These controllers are property initializers declared above the init block, so they already
     * exist when init runs and each receives this component.
     */
    private val fullscreenController: MovingFullscreenController =
        MovingFullscreenController(this)

    private val browserController: BrowserController = BrowserController(this)
    private val externalBrowserController: ExternalBrowserController = ExternalBrowserController(this)
    private val urlHandlerController: UrlHandlerController = UrlHandlerController(this)
    private val keyValueStorage: KeyValueStorage = KeyValueStorage()

    /**
     * Tracks owned and unowned web views and the primary one; both separate fullscreen paths take
     * their parent check and context from it.
     */
    private val webViewHolder: WebViewRegistry = WebViewRegistry()

    internal val sessionSender: String
        get() = sender

    private val lifecycleController = LifecycleController(this)

    companion object {
        val supportedActions: List<String> = listOf(
            "experiments",
            "api-features",
            "application-foreground",
            "sdk-version-fix",
            "sandboxed-internal-browser"
        )
    }

    /**
     * Property initializers and init blocks run in textual order, so this runs before the fields
     * declared further down and before any secondary constructor body. On the parent-component
     * path the handshake is therefore sent while webViewStateController still holds null and
     * before parentComponent is assigned. Registration comes first so the queue knows this
     * receiver under targetName before the handshake is enqueued.
     */
    init {
        registerMessageQueue()
        sendHandshake()
        lifecycleController.register()
    }

    /**
     * With no live queue this only logs and sends a missingMessageQueueController error event; the
     * handshake that follows then fails the same way inside sendMessage.
     */
    private fun registerMessageQueue() {
        val messageQueueController = messageQueueController.get()
        if (messageQueueController != null) {
            messageQueueController.register(this, targetName)
        } else {
            Logger.log(this@NativeComponent, "Message queue shouldn't be null")
            val analyticsEvent = errorEvent(
                category = "missingMessageQueueController",
                name = "Message queue shouldn't be null"
            ).withViewGroup(components?.viewGroup)
            sendEvent(this@NativeComponent, analyticsEvent)
        }
    }

    /**
     * Goes through sendMessage, so it is dropped with an error event when the queue has been
     * collected.
     */
    private fun sendHandshake() {
        sendMessage(
            WebViewMessage(
                "handshake",
                sender,
                "",
                "",
                emptyMap()
            )
        )
    }

    /**
     * Gets a stored key-value pair.
     */
    fun getStoredValue(key: String): String? {
        return keyValueStorage.get(key = key)
    }

    /**
     * Closes in-app browser.
     */
    fun closeBrowser() {
        browserController.close()
    }

    // Separate Fullscreen

    /**
     * Hides the separate fullscreen.
     */
    fun hideSeparateFullscreen(): Boolean {
        // Copied to a local because the field is mutable; returns false when no controller exists.
        val controller = separateFullscreenController
        return if (controller != null) {
            controller.hide()
        } else {
            Logger.log(this, "Failed to hide separate fullscreen. Error: Missing separate fullscreen controller")
            false
        }
    }

    internal fun isSenderFullscreen(message: WebViewMessage): Boolean = fullscreenController.isSourceCorrect(message.sender)

    fun canOpenExternalBrowser(context: android.content.Context): Boolean = externalBrowserController.canOpen(context)

    fun isBrowserOpen(): Boolean = browserController.isOpen()

    /**
     * Both overloads pass the URL on to webViewHolder.loadPrimaryUrl, whose primary web view is
     * set by attachSeparateFullscreen.
     */
    fun loadUrl(url: URL) {
        webViewHolder.loadPrimaryUrl(url)
    }

    fun loadUrlString(url: String) {
        webViewHolder.loadPrimaryUrl(url)
    }

    fun showSeparateFullscreenHtml(htmlSnippet: String, url: String) {
        // Does nothing while no separate fullscreen controller exists.
        separateFullscreenController?.loadHtml(htmlSnippet, url)
    }

    /**
     * When a controller exists and its web view is still in the registry, that web view is torn
     * down and a new separate fullscreen is created before the URL is loaded, so the URL goes into
     * a fresh web view. If the id is not in the registry, nothing is released and the URL goes to
     * the current controller; with no controller the call does nothing.
     */
    fun closeSeparateFullscreen(url: String) {
        val currentController = separateFullscreenController
        if (currentController != null) {
            val currentSeparateFullscreenId = currentController.webViewId
            // Release the existing separate fullscreen
            val currentSeparateFullscreen =
                WebViewManager.registry.getWebViewById(currentSeparateFullscreenId)
            if (currentSeparateFullscreen != null) {
                // Hidden first, while its web view still exists.
                if (currentController.isShowing()) {
                    currentController.hide()
                }
                // Marked released and reported to the state controller before it leaves the
                // registry; with the own-bus state controller this takes the wrapper off the
                // component's queue.
                currentSeparateFullscreen.released = true
                webViewStateController.get()?.onWebViewReleased(currentSeparateFullscreen)
                WebViewManager.registry.removeWebViewById(currentSeparateFullscreenId)
                val currentWebView = currentSeparateFullscreen.webView
                // Dispose item properly
                (currentWebView?.parent as? ViewGroup)?.removeView(currentWebView)
                currentWebView?.removeAllViews()
                currentWebView?.destroy()
                // Create a new one to replace the disposed one
                createSeparateFullscreen()
            }
        }
        // Reads the field again, so after a successful re-creation the URL goes to the new
        // controller; if re-creation did not attach one, the previous controller receives it.
        separateFullscreenController?.loadUrl(url)
    }

    /**
     * True only while the weakly held queue has not been collected.
     */
    fun isMessageQueueAvailable(): Boolean {
        val messageQueueController = messageQueueController.get()
        if (messageQueueController != null) {
            return true
        }
        return false
    }

    fun isFullscreenOpen(): Boolean {
        return fullscreenController.moveWebView()
    }

    fun handleFullscreenMessage(message: WebViewMessage? = null) {
        fullscreenController.advanceState(message = message)
    }

    fun setFullscreenSize(height: Float) {
        fullscreenController.changeHeight(height = height)
    }

    fun handleUrl(url: String?): Boolean = urlHandlerController.handleUrl(url = url)

    fun handleBrowserMessage(message: WebViewMessage) {
        browserController.handleMessage(message = message)
    }

    fun openExternalBrowser(activity: Activity, url: String): Boolean =
        externalBrowserController.openUrl(activity = activity, url = url)

    fun getBrowserUrl(): String? = browserController.getUrl()

    fun putStoredValue(key: String, value: String?): String? = keyValueStorage.put(key, value)


    /**
     * False both when the queue is gone and when the queue reports the component unavailable.
     */
    fun isComponentAvailable(component: String): Boolean {
        return messageQueueController.get()?.isComponentAvailable(component) ?: false
    }

    /**
     * Handlers that are also components get this one as their parent, linking them into its chain.
     */
    fun addMessageHandler(delegate: WebViewMessageHandler) {
        messageHandlers.add(delegate)
        (delegate as? ComponentContext)?.parentComponent = this
    }

    /**
     * Sets the Native components for which corresponds this component.
     *
     * @param components any implementation of [NativeViewRef].
     */
    internal fun setComponents(components: NativeViewRef) {
        // Kept here for the view group in error events and also handed to the moving fullscreen
        // controller.
        this.components = components
        fullscreenController.updateComponents(components)
    }

    fun isFullscreenReady(): Boolean {
        return fullscreenController.replaceOverlay()
    }

    fun isFullscreenEnabled(): Boolean {
        return fullscreenController.replaceWebView()
    }

    internal fun getFullscreenController(): FullscreenState {
        return fullscreenController.getState()
    }

    fun getFullscreenVisibility(): Boolean? {
        return fullscreenController.restoreWebView()
    }

    /**
     * Sends events to the corresponding message queue controller
     *
     * @param message WebViewMessage to be sent.
     */
    fun sendMessage(message: WebViewMessage) {
        // Without a live queue the message is dropped; the error event then carries the message
        // and the current view group.
        val messageQueueController = messageQueueController.get()
        if (messageQueueController != null) {
            messageQueueController.enqueue(message, this)
        } else {
            Logger.log(this@NativeComponent, "Message queue shouldn't be null")
            val analyticsEvent = errorEvent(
                category = "missingMessageQueueController",
                name = "Message queue shouldn't be null"
            ).withViewGroup(components?.viewGroup)
                .withWebViewMessage(message)
            sendEvent(this@NativeComponent, analyticsEvent)
        }
    }

    fun changeSeparateFullscreenHeight(height: Float) {
        val controller = separateFullscreenController
        if (controller != null) {
            controller.setHeight(heightInPixels = height)
        } else {
            Logger.log(
                this,
                "Failed to change height in separate fullscreen. Error: Missing separate fullscreen controller"
            )
        }
    }

    fun setBrowserUrl(url: String?) {
        browserController.setUrl(url = url)
    }

    fun setFullscreenUrl(url: String?) {
        fullscreenController.setSource(source = url)
    }

    fun releaseWebView(wrapper: WebViewWrapper) {
        webViewHolder.addOwnedWebView(wrapper = wrapper)
    }

    fun removeWebView(wrapper: WebViewWrapper) {
        webViewHolder.addUnownedWebView(wrapper = wrapper)
    }

    /**
     * Later createWrapper and onWebViewReleased calls go to the new controller, and this also
     * replaces the own-bus controller installed by the parent-component constructor.
     */
    fun setWebViewState(state: WeakReference<WebViewStateController>) {
        webViewStateController = state
    }

    private fun isFullscreenShowing(): Boolean = fullscreenController.isShowing()

    /**
     * Handles new [WebViewMessage] by distributing them to the corresponding registered.
     *
     * @param message a received [WebViewMessage].
     * @return Boolean if message could be handled or not.
     */
    override fun handleReceivedMessage(message: WebViewMessage): Boolean {
        // Every handler whose canHandle accepts the message handles it, in insertion order, and
        // dispatch does not stop at the first match. Returns false, with a
        // failedToFindHandlerForAction error event, only when no handler accepted it.
        var handled = false
        for (handler in messageHandlers) {
            if (handler.canHandle(message)) {
                handler.handleMessage(message, this)
                handled = true
            }
        }

        if (!handled) {
            // Fail to handle message
            Logger.log(this@NativeComponent, "Unhandled message with action ${message.action}")
            val analyticsEvent = errorEvent(
                category = "failedToFindHandlerForAction",
                name = "Unhandled message with action ${message.action}"
            ).withWebViewMessage(message = message)
            sendEvent(this@NativeComponent, analyticsEvent)
        }

        return handled
    }

    // SEPARATE FULLSCREEN

    internal fun showSeparateFullscreen(fullscreenConfiguration: FullscreenParams): Boolean {
        // The options mode chooses the parent. With no mode, including no optionsController, the
        // unowned web views are used; in Standard mode the owned ones are used. In any other mode
        // there is no parent, so showing always fails with an error event.
        val optionsMode = optionsController?.getMode()

        val hasParent: Boolean
        val context: Context?

        if (optionsMode == null) {
            hasParent = webViewHolder.hasUnownedWebViews()
            context = webViewHolder.getUnownedWebViewContext()
        } else if (optionsMode is OptionsMode.Standard) {
            hasParent = webViewHolder.hasOwnedWebViews()
            context = webViewHolder.getOwnedWebViewContext()
        } else {
            hasParent = false
            context = null
        }

        if (!hasParent) {
            val message = "Failed to show separate fullscreen. Error: Missing parent webView."
            val currentComponent: ComponentContext = this@NativeComponent
            val analyticsEvent =
                currentComponent.errorEvent(
                    category = "failedToShowSeparateFullscreen",
                    name = message
                ).withViewGroup(components?.viewGroup)
                    .addPayload(FullscreenConfigurationPayload.create(fullscreenConfiguration))
            sendEvent(currentComponent, analyticsEvent)
            Logger.log(this, message)

            return false
        } else {
            if (context != null) {
                // If the moving fullscreen or the separate one is already up, an error is only
                // reported here, and execution continues to the check below.
                if (isFullscreenShowing() || separateFullscreenController?.isShowing() == true) {
                    val message =
                        "Failed to show separate fullscreen. Error: Tried to show while another one is already showing"
                    val currentComponent: ComponentContext = this@NativeComponent
                    val analyticsEvent =
                        currentComponent
                            .errorEvent(
                                category = "tryingToShowSeparateFullscreenTwice",
                                name = message
                            )
                            .withViewGroup(components?.viewGroup)
                            .withWebView(components?.webView)
                    sendEvent(currentComponent, analyticsEvent)
                    Logger.log(this, message)
                }

                // Shows only when a controller exists and is not showing, returning the result of
                // show. A showing controller, or no controller at all, falls through to return
                // false.
                if (separateFullscreenController?.isShowing() == false) {
                    return separateFullscreenController?.show(context, fullscreenConfiguration)
                                       ?: run {
                                           Logger.log(this, "Failed to show separate fullscreen. Error: Missing separate fullscreen controller")
                                           false
                                       }
                }
            } else {
                Logger.log(this, "Failed to show separate fullscreen. Error: Missing parent context.")
            }
        }
        // Reached for a missing context, an already showing separate fullscreen or a missing
        // controller.
        return false
    }

    internal fun isFullscreenMessage(message: WebViewMessage): Boolean = fullscreenController.isTransitionValid(message)

    /**
     * Uses the same parent selection as showSeparateFullscreen. On success the new
     * FullscreenWebView is wrapped as FULLSCREEN, given a NativeWebViewClient, registered as owned
     * in WebViewManager.registry and attached under the returned id, replacing any earlier
     * controller. A missing wrapper only logs, and any throwable during creation is swallowed
     * without a log or event.
     */
    internal fun createSeparateFullscreen() {
        val optionsMode = optionsController?.getMode()

        val hasParent: Boolean
        val context: Context?

        if (optionsMode == null) {
            hasParent = webViewHolder.hasUnownedWebViews()
            context = webViewHolder.getUnownedWebViewContext()
        } else if (optionsMode is OptionsMode.Standard) {
            hasParent = webViewHolder.hasOwnedWebViews()
            context = webViewHolder.getOwnedWebViewContext()
        } else {
            hasParent = false
            context = null
        }

        if (!hasParent) {
            val message = "Missing parent webView to create separate fullscreen dialog from"
            val currentComponent: ComponentContext = this@NativeComponent
            val analyticsEvent =
                currentComponent
                    .errorEvent(
                        category = "failedToShowSeparateFullscreen",
                        name = message
                    ).withViewGroup(components?.viewGroup)
            sendEvent(currentComponent, analyticsEvent)
            Logger.log(this, message)
        } else {
            if (context != null) {
                // Create content for the separate fullscreen dialog.
                val fullscreenWebView = FullscreenWebView(context, optionsController?.getMode())
                try {
                    // With the own-bus state controller this also adds the wrapper to the
                    // component's queue. It is null when the state controller, or that
                    // controller's queue, has been collected.
                    val fullscreenWebViewWrapper = webViewStateController.get()?.let { stateController ->
                        stateController.createWrapper(fullscreenWebView, WebViewType.FULLSCREEN)
                    }
                    if (fullscreenWebViewWrapper != null) {
                        fullscreenWebView.webViewClient = createWebViewClient(fullscreenWebViewWrapper, context)
                        val fullscreenWebViewId =
                            WebViewManager.registry.addOwnedWebView(fullscreenWebViewWrapper)
                        attachSeparateFullscreen(fullscreenWebViewWrapper, fullscreenWebViewId)
                    } else {
                        Logger.log(this, "Missing WebView wrapper to create separate fullscreen dialog from")
                    }
                } catch (fullscreenCreationException: Throwable) {
                    // We ignore it
                }
            } else {
                Logger.log(this, "Missing parent context to create separate fullscreen dialog from")
            }
        }
    }

    /**
     * Overwrites the holder's primary web view and the controller without hiding or releasing the
     * previous ones; closeSeparateFullscreen and release do that teardown themselves.
     */
    fun attachSeparateFullscreen(
        wrapper: WebViewWrapper,
        webViewId: Int
    ) {
        // Attach the separate fullscreen content to this component
        webViewHolder.primaryWebView = WeakReference(wrapper)

        separateFullscreenController =
            SeparateFullscreenController(this, webViewId).also {
                it.parentComponent = this@NativeComponent
            }
    }

    internal fun updateSeparateFullscreenBounds(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        isKeyboardShown: Boolean
    ) {
        separateFullscreenController?.focusScroll(top, left, right, bottom, isKeyboardShown)
    }

    internal fun createWebViewClient(webViewWrapper: WebViewWrapper, webViewContext: android.content.Context): NativeWebViewClient {
        return NativeWebViewClient(this, webViewWrapper, webViewContext)
    }

    // The controller of a root component's own pages: the component creates it with itself as the
    // parent, and it owns the message bus its pages are on.

    /**
     * The message bus, held here when this component created it (the weak reference above is then
     * the only other link to it).
     */
    private var ownedMessageQueueController: MessageQueueController? = null

    /**
     * The web views this component put on its bus with attachWebView.
     */
    private val attachedWrappers: MutableList<WebViewWrapper> = mutableListOf()

    /**
     * Puts the web views of a component that owns its bus on that bus, and takes them off again.
     */
    private val ownBusWebViewState = object : WebViewStateController {
        // Returns null once the weakly held queue is gone; otherwise the new wrapper is added to
        // that queue at once.
        override fun createWrapper(webView: WebView, type: WebViewType): WebViewWrapper? =
            messageQueueController.get()?.let { queue ->
                WebViewWrapper(webView, type, queue).also { queue.addWrapper(it) }
            }

        // Nothing is removed when the queue has been collected.
        override fun onWebViewReleased(wrapper: WebViewWrapper) {
            messageQueueController.get()?.removeWrapper(wrapper)
        }
    }

    /**
     * Builds a new queue for the parent and hands it to the private constructor, which keeps the
     * strong reference that stops the weak one from being cleared.
     */
    constructor(parentComponent: ComponentContext) : this(MessageQueueController(parentComponent), parentComponent)

    /**
     * The primary constructor, with its init block and the initializers, runs first with a null
     * state reference. Only then are the strong queue reference, the own-bus state controller and
     * the parent set. Holding ownBusWebViewState in a field is what keeps its weak reference
     * valid.
     */
    private constructor(messageQueueController: MessageQueueController, parentComponent: ComponentContext) :
        this(WeakReference(messageQueueController), WeakReference<WebViewStateController>(null)) {
        ownedMessageQueueController = messageQueueController
        webViewStateController = WeakReference(ownBusWebViewState)
        this.parentComponent = parentComponent
    }

    /**
     * Same as addMessageHandler.
     */
    fun registerComponent(delegate: WebViewMessageHandler) {
        addMessageHandler(delegate)
    }

    /**
     * Puts the component's own web view on the bus, as its main page (of the given type, a
     * component page when null). Its client is left as the component set it.
     */
    fun attachWebView(webView: WebView, type: WebViewType?): WebViewWrapper? {
        // Uses whichever state controller is current, so with the own-bus one the wrapper joins
        // this component's queue; a null type becomes COMPONENT.
        val wrapper = webViewStateController.get()?.createWrapper(webView, type ?: WebViewType.COMPONENT)
        if (wrapper == null) {
            Logger.log(this, "Failed to attach the web view. Error: Missing web view state controller")
            return null
        }
        // Kept for getComponent and release. removeWebView then adds the wrapper to the holder's
        // unowned web views, where separate fullscreen creation looks for its parent when there is
        // no options mode.
        attachedWrappers.add(wrapper)
        removeWebView(wrapper)
        return wrapper
    }

    /**
     * Once the component's web view is attached: creates the separate fullscreen that its pages
     * may show.
     */
    fun setup() {
        // Creates nothing until the holder has a parent web view, such as the one attachWebView
        // registers when there is no options mode; otherwise it sends a
        // failedToShowSeparateFullscreen error event.
        createSeparateFullscreen()
    }

    /**
     * Not a pure check: an accepted value is stored and reported, just as setReturnUrl does.
     */
    fun validateReturnUrl(returnURL: String): Throwable? = setReturnUrl(returnURL)

    /**
     * The bus entry of one of this component's own web views.
     */
    fun getComponent(view: WebView?): WebViewWrapper? = attachedWrappers.firstOrNull { it.webView === view }

    /**
     * A page of the component has loaded: it is given the message bridge and the init script of
     * the component's assets.
     */
    fun onPageFinished(view: WebView) {
        // Runs the message bridge and then the init script, skipping whichever is null; without an
        // assetsController nothing is evaluated, and the results are ignored.
        listOfNotNull(assetsController?.messageBridge, assetsController?.initScript).forEach { script ->
            view.evaluateJavascript(script, null)
        }
    }

    /**
     * Opens the URL in the device's browser.
     */
    fun openBrowser(url: String?): Boolean {
        if (url == null) {
            Logger.log(this, "Failed to open the external browser. Error: Missing url")
            return false
        }
        // Only the application context is available here, which is why FLAG_ACTIVITY_NEW_TASK is
        // added: Android requires it to start an activity from a non-activity context.
        val application = ApplicationHolder.getApp()
        if (application == null) {
            Logger.log(this, "Failed to open the external browser for $url. Error: Missing application")
            return false
        }
        // Any failure to start, such as no app handling the URI, is logged and returned as false.
        return try {
            application.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            true
        } catch (throwable: Throwable) {
            Logger.log(this, "Failed to open the external browser for $url. Error: ${throwable.message}")
            false
        }
    }

    /**
     * Loads the URL into the separate fullscreen, a fresh one when one was shown before.
     */
    fun showSeparateFullscreenUrl(url: String) {
        // Delegates to closeSeparateFullscreen, which replaces a registered separate fullscreen
        // with a new one before loading.
        closeSeparateFullscreen(url)
    }

    /**
     * Takes the component's web views off the bus: its own pages and the separate fullscreen.
     * Messages to them are dropped from then on.
     */
    fun release() {
        // Tears down in the same order as closeSeparateFullscreen but creates no replacement; the
        // registry entry is removed even when the wrapper lookup found nothing.
        separateFullscreenController?.let { controller ->
            if (controller.isShowing()) {
                controller.hide()
            }
            val releasedWebView = WebViewManager.registry.getWebViewById(controller.webViewId)?.let { wrapper ->
                wrapper.released = true
                webViewStateController.get()?.onWebViewReleased(wrapper)
                wrapper.webView
            }
            WebViewManager.registry.removeWebViewById(controller.webViewId)
            (releasedWebView?.parent as? ViewGroup)?.removeView(releasedWebView)
            releasedWebView?.removeAllViews()
            releasedWebView?.destroy()
        }
        // Cleared even when no controller existed, so later separate fullscreen calls log or
        // return false until createSeparateFullscreen runs again.
        separateFullscreenController = null
        // Each page is marked released and taken off the bus through the current state controller;
        // that step is skipped if the state controller has been collected.
        attachedWrappers.forEach { wrapper ->
            wrapper.released = true
            webViewStateController.get()?.onWebViewReleased(wrapper)
        }
        attachedWrappers.clear()
        // Also closes the in-app browser and unregisters the lifecycle controller; the queue and
        // the message handlers are left as they are.
        closeBrowser()
        lifecycleController.unregister()
    }
}
