/*
 * Controller behind the standalone WebView component. It builds a KlarnaWebView plus the SDK
 * managers, registers a fixed set of bridge delegates with a shared native component, and then
 * forwards navigation and state calls to the WebView, sending an analytics event with each
 * navigation call. Construction order matters: assets are initialized, the initialized event is
 * sent, delegates are registered, the wrapping client is installed, and the WebView is attached
 * before setup, components and the permissions handler. The owner view is held weakly, so context,
 * activity and permission handling fall back to null or false once it is collected. loadUrl
 * refuses any URL that UriUtils.isSafeUrl rejects.
 */
package com.selviren.mobile.sdk.core.standalonewebview

import android.app.Activity
import android.content.Context
import android.webkit.DownloadListener
import android.webkit.WebView
import com.selviren.mobile.sdk.api.KlarnaEventListener
import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon
import com.selviren.mobile.sdk.api.component.KlarnaComponent
import com.selviren.mobile.sdk.api.standalonewebview.KlarnaStandaloneWebView
import com.selviren.mobile.sdk.api.standalonewebview.KlarnaStandaloneWebViewClient
import com.selviren.mobile.sdk.core.natives.NativeComponent as CommonSDKController
import com.selviren.mobile.sdk.core.Integration
import analytics.AnalyticsReporter as AnalyticLogger
import app.analytics.AnalyticsEvent as Event
import analytics.AnalyticsManager
import result.WebViewPayload
import com.selviren.mobile.sdk.core.analytics.model.payload.standalonewebview.LoadURLMethod
import com.selviren.mobile.sdk.core.analytics.model.payload.standalonewebview.StandaloneWebViewNavigationLoadURLPayload
import com.selviren.mobile.sdk.core.di.RootComponent
import com.selviren.mobile.sdk.core.di.analyticsEvent
import com.selviren.mobile.sdk.core.di.errorEvent
import com.selviren.mobile.sdk.core.di.sendAnalyticsEvent
import assets.AssetsController
import assets.StandaloneWebViewAssetsController
import config.ConfigManager
import com.selviren.mobile.sdk.core.log.logError
import com.selviren.mobile.sdk.core.natives.StandaloneWebViewComponents
import com.selviren.mobile.sdk.core.natives.apifeatures.ApiFeaturesManager
import com.selviren.mobile.sdk.core.natives.browser.SandboxBrowserController
import com.selviren.mobile.sdk.core.natives.delegates.ApiFeaturesDelegate
import com.selviren.mobile.sdk.core.natives.delegates.ComponentStatusDelegate
import com.selviren.mobile.sdk.core.natives.delegates.ExperimentsDelegate
import com.selviren.mobile.sdk.core.natives.delegates.ExternalAppDelegate
import com.selviren.mobile.sdk.core.natives.delegates.ExternalBrowserDelegate
import com.selviren.mobile.sdk.core.natives.delegates.FocusScrollingDelegate
import com.selviren.mobile.sdk.core.natives.delegates.HandshakeDelegate
import com.selviren.mobile.sdk.core.natives.delegates.HttpRequestDelegate
import com.selviren.mobile.sdk.core.natives.delegates.InternalBrowserDelegate
import com.selviren.mobile.sdk.core.natives.delegates.LoggingDelegate
import com.selviren.mobile.sdk.core.natives.delegates.MerchantEventDelegate
import com.selviren.mobile.sdk.core.natives.delegates.MerchantMessageDelegate
import com.selviren.mobile.sdk.core.natives.delegates.PersistenceDelegate
import com.selviren.mobile.sdk.core.natives.delegates.MovingFullscreenDelegate as SDKMovingFullscreenDelegate
import com.selviren.mobile.sdk.core.natives.delegates.SandboxInternalBrowserDelegate
import com.selviren.mobile.sdk.core.natives.delegates.FullscreenDelegate as SeparateFullscreenDelegate
import com.selviren.mobile.sdk.core.natives.delegates.ShareDelegate
import com.selviren.mobile.sdk.core.natives.experiments.ExperimentsManager
import com.selviren.mobile.sdk.core.webview.WebViewType as SDKWebViewType
import com.selviren.mobile.sdk.core.natives.network.NetworkManager
import options.OptionsController
import com.selviren.mobile.sdk.core.natives.permissions.PermissionsController
import com.selviren.mobile.sdk.core.natives.permissions.PermissionsHandler
import com.selviren.mobile.sdk.core.natives.permissions.PermissionsResultCallback
import com.selviren.mobile.sdk.core.util.WeakReferenceDelegate
import com.selviren.mobile.sdk.core.util.platform.PermissionsUtil
import com.selviren.mobile.sdk.core.util.platform.UriUtils
import com.selviren.mobile.sdk.core.util.platform.findActivity
import com.selviren.mobile.sdk.core.webview.KlarnaWebView
import debug.DebugManager
import java.lang.ref.WeakReference

/**
 * Standalone WebView internal implementation.
 * For the public API invoke KlarnaStandaloneWebView
 */

internal class StandaloneWebViewController(
    standaloneWebView: KlarnaStandaloneWebView,
    client: KlarnaStandaloneWebViewClient?
) : RootComponent, PermissionsHandler {

    /**
     * Weak ref holder to the owner *
     */
    private val standaloneWebViewRef = WeakReferenceDelegate<KlarnaComponent>(standaloneWebView)
    /**
     * Read through the weak reference on every access, so this becomes null once the owning view
     * is collected; context and klarnaComponentActivity follow from it.
     */
    override val klarnaComponent: KlarnaComponent? by standaloneWebViewRef

    /**
     * Contains the handler names *
     */
    private val handlerNames = listOf("KlarnaNativeHookMessageHandler", "__KlarnaInAppSDKInfoGetter")

    /**
     * The private setter leaves this readable through RootComponent but assignable only inside
     * this class.
     */
    override var networkManager = NetworkManager(this)
        private set

    /**
     * The reporter is created for this controller, so analytics events carry this controller as
     * their root component.
     */
    override var analyticsManager = AnalyticsManager(this, AnalyticLogger.create(this))
        private set

    override val configManager: ConfigManager = ConfigManager.create(this)

    override val assetsController: AssetsController = StandaloneWebViewAssetsController(this)

    /**
     * Computed on each read instead of cached. It is null if the owner is gone or is not a
     * KlarnaStandaloneWebView.
     */
    override val context: Context?
        get() = (klarnaComponent as? KlarnaStandaloneWebView)?.context

    override val debugManager: DebugManager = DebugManager(this)

    override val optionsController: OptionsController = OptionsController(Integration.StandaloneWebView)

    override val permissionsController: PermissionsController = PermissionsController(this)

    override val experimentsManager = ExperimentsManager(this)

    override val apiFeaturesManager: ApiFeaturesManager = ApiFeaturesManager(this)

    override val sandboxBrowserController: SandboxBrowserController = SandboxBrowserController(this)

    private var apiFeaturesDelegate: ApiFeaturesDelegate = ApiFeaturesDelegate()

    private var componentStatusDelegate: ComponentStatusDelegate = ComponentStatusDelegate()

    private var experimentsDelegate: ExperimentsDelegate = ExperimentsDelegate()

    private var externalAppDelegate: ExternalAppDelegate = ExternalAppDelegate()

    private var shareDelegate: ShareDelegate = ShareDelegate()

    private var externalBrowserDelegate: ExternalBrowserDelegate = ExternalBrowserDelegate()

    private var focusScrollingDelegate: FocusScrollingDelegate = FocusScrollingDelegate()

    private var handshakeDelegate: HandshakeDelegate = HandshakeDelegate()

    private var httpRequestDelegate: HttpRequestDelegate = HttpRequestDelegate()

    private var internalBrowserDelegate: InternalBrowserDelegate = InternalBrowserDelegate()

    private var sandboxInternalBrowserDelegate: SandboxInternalBrowserDelegate = SandboxInternalBrowserDelegate()

    private var loggingDelegate: LoggingDelegate = LoggingDelegate()

    private var merchantEventDelegate: MerchantEventDelegate = MerchantEventDelegate()

    /**
     * Each delegate below is registered once, in registerDelegates, in the order it is listed
     * there.
     */
    private var merchantMessageDelegate: MerchantMessageDelegate = MerchantMessageDelegate(null)

    private var sdkMovingFullscreenDelegate: SDKMovingFullscreenDelegate = SDKMovingFullscreenDelegate()

    private var persistenceDelegate: PersistenceDelegate = PersistenceDelegate()

    private var separateFullscreenDelegate: SeparateFullscreenDelegate = SeparateFullscreenDelegate()

    /**
     * Native bridge that every delegate is registered with. The WebView, components and return-URL
     * validation are routed through it.
     */
    private val commonSDKController = CommonSDKController(this)

    /**
     * Looked up from the owner view each time, so permission requests use whichever activity
     * currently hosts the view.
     */
    private val klarnaComponentActivity: Activity?
        get() = (klarnaComponent as? KlarnaStandaloneWebView)?.findActivity()

    /**
     * Created eagerly from the owner's context while the object is being constructed. It must
     * exist before the init block, which attaches it and reports it in analytics.
     */
    private var webView: WebView? = KlarnaWebView(standaloneWebView.context, optionsController.getIntegration())

    /**
     * Wraps the owner, this controller, the optional merchant client and the native bridge.
     * setClient and the history and progress getters all go through this wrapper.
     */
    private val standaloneWebViewClient: StandaloneWebViewClient = StandaloneWebViewClient(
        standaloneWebView, this,
        client, commonSDKController
    )

    /**
     * Runs after every property initializer above, because it is declared after them. That is why
     * webView and standaloneWebViewClient are already set here.
     */
    init {
        try {
            // Assets are initialized only when the SDK has an application context. Otherwise the
            // thrown NullPointerException, or any failure from initialize itself, is caught and
            // logged, and construction continues without assets.
            KlarnaMobileSDKCommon.applicationContext()?.applicationContext?.let {
                assetsController.initialize()
            } ?: throw NullPointerException("Failed to retrieve application context")
        } catch (error: Throwable) {
            logError("Failed to initialize assets, error: ${error.message}")
        }

        // Sent before delegates are registered, with the freshly created WebView attached to the
        // event.
        sendAnalyticsEvent(
            analyticsEvent(Event.STANDALONE_WEB_VIEW_INITIALIZED).withWebView(webView)
        )

        // Delegates must be registered before the WebView is attached and setup runs, so the
        // bridge can dispatch to them from the start.
        registerDelegates()

        // Installs the wrapping client before the bridge attaches to the WebView.
        webView?.setupWebViewClient(standaloneWebViewClient)

        // Only reported when a merchant client is supplied at construction; a later setClient call
        // sends the same event.
        if (client != null) {
            sendAnalyticsEvent(
                analyticsEvent(Event.STANDALONE_WEB_VIEW_CLIENT_SET)
            )
        }

        // Skipped if webView is null, but setup and setComponents still run.
        webView?.let { webView ->
            commonSDKController.attachWebView(webView, null)
        }
        commonSDKController.setup()
        // Weak references, so the bridge holding these components does not keep the owner view or
        // the WebView alive.
        val components =
            StandaloneWebViewComponents(
                WeakReference(standaloneWebView),
                WeakReference(webView),
            )
        commonSDKController.setComponents(components)

        // Registered last, once the bridge is set up. Permission requests then route back to
        // onPermissionsRequired.
        permissionsController.setHandler(this)
    }

    private fun registerDelegates() {
        commonSDKController.registerComponent(apiFeaturesDelegate)
        commonSDKController.registerComponent(componentStatusDelegate)
        commonSDKController.registerComponent(experimentsDelegate)
        commonSDKController.registerComponent(externalAppDelegate)
        commonSDKController.registerComponent(shareDelegate)
        commonSDKController.registerComponent(externalBrowserDelegate)
        commonSDKController.registerComponent(focusScrollingDelegate)
        commonSDKController.registerComponent(handshakeDelegate)
        commonSDKController.registerComponent(httpRequestDelegate)
        commonSDKController.registerComponent(internalBrowserDelegate)
        commonSDKController.registerComponent(sandboxInternalBrowserDelegate)
        commonSDKController.registerComponent(loggingDelegate)
        commonSDKController.registerComponent(merchantEventDelegate)
        commonSDKController.registerComponent(merchantMessageDelegate)
        commonSDKController.registerComponent(sdkMovingFullscreenDelegate)
        commonSDKController.registerComponent(persistenceDelegate)
        commonSDKController.registerComponent(separateFullscreenDelegate)
    }

    /**
     * No-op when webView is null.
     */
    internal fun setBackgroundColor(color: Int) {
        webView?.setBackgroundColor(color)
    }

    /**
     * Set directly on the WebView, not through standaloneWebViewClient.
     */
    internal fun setDownloadListener(listener: DownloadListener) {
        webView?.setDownloadListener(listener)
    }

    /**
     * Only the first result argument is passed on. If no activity is found, nothing is requested
     * and resultCallback is not invoked by this method.
     */
    override fun onPermissionsRequired(
        permissions: Array<out String>,
        resultCallback: PermissionsResultCallback
    ) {
        klarnaComponentActivity?.let { activity ->
            PermissionsUtil.requestPermissions(this, activity, permissions) { result, _, _, _ ->
                resultCallback.onResult(result)
            }
        }
    }

    /**
     * Both values derive from the same weakly held owner, so this turns false once the owner is
     * collected or is not attached to an activity.
     */
    override fun canHandlePermissions(): Boolean {
        return (context != null) && (klarnaComponentActivity != null)
    }

    /**
     * Replaces the merchant client inside the wrapper and reports the change with the same event
     * used at construction.
     */
    internal fun setClient(client: KlarnaStandaloneWebViewClient) {
        standaloneWebViewClient.setClient(client)
        sendAnalyticsEvent(
            analyticsEvent(Event.STANDALONE_WEB_VIEW_CLIENT_SET)
        )
    }

    /**
     * Delegates teardown to the native bridge; this method does not touch webView directly.
     */
    internal fun release() {
        commonSDKController.release()
    }

    internal fun addEventListener(listener: KlarnaEventListener) {
        merchantEventDelegate.addEventListener(listener)
    }

    internal fun removeEventListener(listener: KlarnaEventListener) {
        merchantEventDelegate.removeEventListener(listener)
    }

    /**
     * Returns 0 when there is no WebView.
     */
    internal fun getContentHeight(): Int {
        return webView?.contentHeight ?: 0
    }

    internal fun getClient(): KlarnaStandaloneWebViewClient? {
        return standaloneWebViewClient.getClient()
    }

    internal fun getClientProgress(): Int {
        return standaloneWebViewClient.getClientProgress()
    }

    internal fun getTitle(): String? {
        return webView?.title
    }

    internal fun getUrl(): String? {
        return webView?.url
    }

    /**
     * toList returns a new list, so callers cannot modify the wrapper's stored history through the
     * result.
     */
    internal fun getHistory(): List<String?> {
        return standaloneWebViewClient.getHistory().toList()
    }

    internal fun getWebView(): WebView? {
        return webView
    }

    //region GETTERS
    internal fun canGoBack(): Boolean {
        return webView?.canGoBack() ?: false
    }

    internal fun canGoForward(): Boolean {
        return webView?.canGoForward() ?: false
    }

    /**
     * Returns whatever Throwable or null the native bridge produces for this URL, unchanged.
     */
    internal fun validateReturnUrl(returnURL: String): Throwable? {
        return commonSDKController.validateReturnUrl(returnURL)
    }
    //endregion

    //region WebView API Proxy
    internal fun loadUrl(url: String, additionalHttpHeaders: MutableMap<String, String>?) {
        // A rejected URL is never loaded. An error event carrying the URL and a COMPONENT WebView
        // payload is sent instead, and no navigation event is sent.
        if (!UriUtils.isSafeUrl(url)) {
            sendAnalyticsEvent(
                errorEvent(
                    "standaloneWebViewRejectedUnsecureUrl",
                    "Failed to load URL in standalone WebView, URL \"$url\" is unsafe."
                )
                    .withParams("url" to url)
                    .withPayload(WebViewPayload.create(webView, SDKWebViewType.COMPONENT)),
            )
            return
        }
        // A null map selects the one-argument overload; an empty non-null map still uses the
        // headers overload.
        if (additionalHttpHeaders == null) {
            webView?.loadUrl(url)
        } else {
            webView?.loadUrl(url, additionalHttpHeaders)
        }
        // Recorded with method GET whether or not extra headers were passed, and sent after the
        // load call.
        sendAnalyticsEvent(
            analyticsEvent(Event.STANDALONE_WEB_VIEW_NAVIGATION_LOAD_URL)
                .withPayload(
                    StandaloneWebViewNavigationLoadURLPayload(
                        url = url,
                        method = LoadURLMethod.GET
                    )
                )
        )
    }

    /**
     * The event is sent whether or not forward history exists; callers can check canGoForward
     * first.
     */
    internal fun goForward() {
        webView?.goForward()
        sendAnalyticsEvent(
            analyticsEvent(Event.STANDALONE_WEB_VIEW_NAVIGATION_GO_FORWARD)
        )
    }

    /**
     * The event is sent whether or not back history exists; canGoBack reports whether the WebView
     * can move back.
     */
    internal fun goBack() {
        webView?.goBack()
        sendAnalyticsEvent(
            analyticsEvent(Event.STANDALONE_WEB_VIEW_NAVIGATION_GO_BACK)
        )
    }

    /**
     * Reloads the current page and records a reload event each time it is called.
     */
    internal fun reload() {
        webView?.reload()
        sendAnalyticsEvent(
            analyticsEvent(Event.STANDALONE_WEB_VIEW_NAVIGATION_RELOAD)
        )
    }
    //endregion
}
