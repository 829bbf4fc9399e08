package app.task

import analytics.AnalyticsManager
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.brasavo.cache.BrasaVoCache
import app.config.ApplicationHolder
import app.config.ConfigEndpoint
import base.BasePaymentView
import com.selviren.mobile.sdk.bridge.PaymentViewAbstraction
import com.selviren.mobile.sdk.core.communication.MessageQueueController
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.communication.parameters.actionType
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.di.errorEvent
import com.selviren.mobile.sdk.core.di.sendEvent
import com.selviren.mobile.sdk.core.log.Logger
import com.selviren.mobile.sdk.core.natives.NativeComponent
import com.selviren.mobile.sdk.core.natives.NativeListContainer
import com.selviren.mobile.sdk.core.natives.delegates.HandshakeDelegate
import com.selviren.mobile.sdk.core.natives.delegates.KlarnaPaymentsDelegate
import com.selviren.mobile.sdk.core.natives.delegates.LoggingDelegate
import com.selviren.mobile.sdk.core.webview.WebViewStateController
import com.selviren.mobile.sdk.core.webview.WebViewType
import com.selviren.mobile.sdk.core.webview.WebViewWrapper
import config.ConfigManager
import options.OptionsController
import payment.PaymentAction
import payment.view.PaymentEventListener
import java.lang.ref.WeakReference
import java.util.EnumMap
import kotlin.concurrent.thread

/**
 * The controller behind a payment view, and the root component of its SDK parts. It puts a web
 * view into the payment view and on the message bus, fetches the configuration and, by the URL the
 * configuration gives, the payments wrapper page, and loads that page. The view's actions go to the
 * page as messages (executeAction); the page's answers come back through the bus to the payments
 * delegate, which calls the registered listeners.
 */
internal class PaymentController(view: BasePaymentView, resourceEndpoint: ConfigEndpoint) :
    SdkComponent, WebViewStateController {

    override var parentComponent: SdkComponent? = null

    override val analyticsManager: AnalyticsManager = AnalyticsManager(this)

    override val optionsController: OptionsController = OptionsController(resourceEndpoint)

    override val configManager: ConfigManager = ConfigManager.create(this)

    private val paymentViewRef = WeakReference(view)

    private val mainHandler = Handler(Looper.getMainLooper())

    private val messageQueueController = MessageQueueController(this)

    private val nativeComponent = NativeComponent(WeakReference(messageQueueController), WeakReference(this))

    private val paymentsDelegate: KlarnaPaymentsDelegate

    private val loggingDelegate = LoggingDelegate()

    private val taskStates: MutableMap<PaymentAction, TaskState> = EnumMap(PaymentAction::class.java)

    val webView: WebView?

    /**
     * The return URL that the last valid validateReturnUrl call set.
     */
    val returnUrl: String?
        get() = nativeComponent.returnUrlValue

    @Volatile
    private var loaded: Boolean = false

    private var showForm: Boolean = true

    init {
        (view.context.applicationContext as? Application)?.let { ApplicationHolder.setApp(it) }
        nativeComponent.parentComponent = this

        val paymentWebView = WebView(view.context)
        paymentWebView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Hidden until the app loads the payment view.
        paymentWebView.visibility = View.GONE
        webView = paymentWebView
        view.addView(paymentWebView)

        val wrapper = WebViewWrapper(paymentWebView, WebViewType.COMPONENT, messageQueueController)
        messageQueueController.addWrapper(wrapper)
        nativeComponent.removeWebView(wrapper)
        paymentWebView.webViewClient = nativeComponent.createWebViewClient(wrapper, view.context)

        paymentsDelegate = KlarnaPaymentsDelegate(this)
        nativeComponent.addMessageHandler(HandshakeDelegate())
        nativeComponent.addMessageHandler(paymentsDelegate)
        nativeComponent.addMessageHandler(loggingDelegate)
        nativeComponent.setComponents(
            NativeListContainer(WeakReference<ViewGroup>(view), WeakReference(paymentWebView))
        )

        loadWrapperPage()
    }

    /**
     * The configuration and the page are fetched off the main thread; the page is loaded on it.
     */
    private fun loadWrapperPage() {
        thread(name = "payments-wrapper-loader", isDaemon = true) {
            configManager.fetch()
            val cache = BrasaVoCache.create(this)
            val page = cache.fetch()
            val url = cache.url
            mainHandler.post {
                if (page != null) {
                    webView?.loadDataWithBaseURL(url, page, "text/html", "UTF-8", null)
                } else {
                    val message = "The payments wrapper page is not available from $url"
                    Logger.error(this, message)
                    sendEvent(errorEvent("failedToLoadPaymentsWrapper", message))
                }
            }
        }
    }

    fun canGoBack(): Boolean = webView?.canGoBack() ?: false

    fun canGoForward(): Boolean = webView?.canGoForward() ?: false

    /**
     * Returns the reason a return URL is refused, or null when it is valid (and then kept).
     */
    fun validateReturnUrl(returnUrl: String): Throwable? = nativeComponent.setReturnUrl(returnUrl)

    /**
     * Sends an action to the page; its task is pending until the page answers.
     */
    fun executeAction(action: WebViewMessage) {
        action.params.actionType?.let { paymentAction ->
            if (synchronized(taskStates) { taskStates[paymentAction] } == TaskState.PENDING) {
                Logger.log(this, "$paymentAction sent again before the page answered it")
            }
            updateTaskState(paymentAction, TaskState.PENDING)
        }
        nativeComponent.sendMessage(action)
    }

    fun addCallback(callback: PaymentEventListener) {
        paymentsDelegate.addCallback(callback)
    }

    fun getPaymentView(): PaymentViewAbstraction? = paymentViewRef.get()

    fun updateTaskState(action: PaymentAction, state: TaskState) {
        synchronized(taskStates) {
            taskStates[action] = state
        }
    }

    fun setLoaded(loaded: Boolean) {
        this.loaded = loaded
    }

    /**
     * A page with no form to show hides the web view.
     */
    fun setShowForm(showForm: Boolean) {
        this.showForm = showForm
        if (!showForm) {
            webView?.visibility = View.GONE
        }
    }

    override fun createWrapper(webView: WebView, type: WebViewType): WebViewWrapper? =
        WebViewWrapper(webView, type, messageQueueController).also { messageQueueController.addWrapper(it) }

    override fun onWebViewReleased(wrapper: WebViewWrapper) {
        messageQueueController.removeWrapper(wrapper)
    }
}
