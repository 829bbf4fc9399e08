/*
 * A payment view that creates its controller while it is constructed. It takes the resource
 * endpoint and return URL from the constructor arguments or, when those are null, from XML
 * attributes. Every public payment action first checks that the controller exists and reports a
 * fatal SdkNotAvailable error when it does not. Apart from initialize, each action then needs the
 * write-once category, hands an action built by PaymentActionFactory to the controller, and sends
 * a request analytics event. Errors reach the host through the listener list, which registration
 * also passes on to the controller.
 */
package payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import payment.PaymentAction
import app.analytics.AnalyticsEvent
import analytics.AnalyticsReporter
import com.selviren.mobile.sdk.core.di.buildAnalyticsEvent
import com.selviren.mobile.sdk.core.di.buildLogEvent
import com.selviren.mobile.sdk.core.di.sendAnalyticsEvent
import app.config.ConfigEndpoint
import app.task.PaymentActionFactory
import app.task.PaymentController
import base.BasePaymentView
import com.selviren.mobile.sdk.core.log.Logger
import logging.logMessage
import resources.R.styleable as TemplateMatcher
import result.PaymentRequestFactory
import support.TokenParser

/**
 * PaymentView passes payment actions on to its controller and reports errors to the registered callbacks.
 *
 * @property category the payment method category. It can only be set once.
 */
open class PaymentView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        resourceEndpoint: ConfigEndpoint? = null,
        returnUrl: String? = null
) :
        BasePaymentView(context, attrs) {

    /**
     * Stays null when the controller constructor threw; every action then reports SdkNotAvailable
     * instead of running.
     */
    internal var paymentSDKController: PaymentController? = null

    /**
     * Created on first access by CallbackListFactory. Registration and hasCallbacks synchronize on
     * the list itself. It is declared before the init block, so the delegate already exists when
     * construction reports errors through notifyError.
     */
    internal val callbacks: MutableList<PaymentEventListener> by lazy(CallbackListFactory)

    /**
     * Stores the first assignment, even a null one. Once the field holds a non-null value, any
     * later assignment throws IllegalStateException. For example, null then "a" succeeds, but "a"
     * then "b" throws.
     */
    override var category: String? = null
        set(value) {
            if (field == null) {
                field = value
            } else {
                throw IllegalStateException("Trying to set payment method category twice. You can only set it once.")
            }
        }

    init {
        // The callback is null here, so errors raised during construction find the listener list
        // empty and reach no listener; they are only logged or reported to analytics.
        initController(
                view = this,
                resourceEndpoint = resourceEndpoint ?: readResourceEndpoint(context, attrs),
                returnUrl = returnUrl ?: readReturnUrl(context, attrs),
                callback = null
        )
    }

    companion object {

        /**
         * Treats the integer attribute as an ordinal into ConfigEndpoint. It keeps ALTERNATIVE_1
         * when the attribute is absent or out of range; for example, a value equal to the number
         * of constants falls outside 0 until size and keeps the default.
         */
        fun readResourceEndpoint(context: Context, attrs: AttributeSet?): ConfigEndpoint {
            var resourceEndpoint: ConfigEndpoint = ConfigEndpoint.ALTERNATIVE_1
            val typedArray = context.obtainStyledAttributes(attrs, TemplateMatcher.KlarnaPaymentView)
            val index = TemplateMatcher.KlarnaPaymentView_klarnaResourceEndpoint
            if (typedArray.hasValue(index)) {
                val value = typedArray.getInt(index, 0)
                if (value in 0 until ConfigEndpoint.values().size) {
                    resourceEndpoint = ConfigEndpoint.values()[value]
                }
            }
            // Returns the TypedArray to the framework, so it must come after the last read.
            typedArray.recycle()
            return resourceEndpoint
        }

        /**
         * Returns null when the attribute is absent.
         */
        fun readReturnUrl(context: Context, attrs: AttributeSet?): String? {
            var returnUrl: String? = null
            val typedArray = context.obtainStyledAttributes(attrs, TemplateMatcher.KlarnaPaymentView)
            val index = TemplateMatcher.KlarnaPaymentView_klarnaReturnUrl
            if (typedArray.hasValue(index)) {
                returnUrl = typedArray.getString(index)
            }
            typedArray.recycle()
            return returnUrl
        }
    }

    /**
     * Reports false while there is no controller.
     */
    override fun canNavigateBack(): Boolean = paymentSDKController?.canGoBack() ?: false

    override fun canNavigateForward(): Boolean = paymentSDKController?.canGoForward() ?: false

    override fun asPaymentView(): PaymentView? = this

    /**
     * Sends a non-fatal CategoryNotSetError to the listeners and a missingCategory log event. The
     * method argument only shapes the message text and falls back to "this method" when null.
     */
    private fun reportMissingCategory(method: String?, executedAction: String) {
        val methodName = method ?: "this method"
        val message = "Payment category must be set before using $methodName."
        notifyError(
                this,
                PaymentError(
                        name = "CategoryNotSetError",
                        message = message,
                        isFatal = false,
                        action = executedAction,
                        invalidFields = null
                )
        )
        // These extensions are called on the nullable property directly, so they must accept a
        // nullable receiver. Callers only reach this point after confirming a controller exists.
        paymentSDKController.sendAnalyticsEvent(paymentSDKController.buildLogEvent("missingCategory", message))
    }

    @Suppress("SameParameterValue")
    private fun sendPaymentActionEvent(
            paymentAction: PaymentAction,
            sessionToken: String? = null,
            merchantId: String? = null,
            purchaseCountry: String? = null,
            payload: String? = null,
            autoFinalize: Boolean? = null
    ) {
        // Builds a PAYMENT_ACTION_REQUEST event. Its payload is created from the action and
        // whichever optional values the caller passed, with null for the rest.
        paymentSDKController.sendAnalyticsEvent(
                paymentSDKController.buildAnalyticsEvent(AnalyticsEvent.PAYMENT_ACTION_REQUEST)
                        .addPayload(
                                PaymentRequestFactory.create(
                                        paymentAction,
                                        sessionToken,
                                        merchantId,
                                        purchaseCountry,
                                        payload,
                                        autoFinalize
                                )
                        )
        )
    }

    /**
     * Runs from init. Any Throwable from the controller constructor is caught, so view creation
     * still succeeds with a null controller and an SdkNotAvailable report. An optional callback is
     * then registered and a non-null return URL validated.
     */
    private fun initController(
            view: BasePaymentView,
            resourceEndpoint: ConfigEndpoint,
            returnUrl: String?,
            callback: PaymentEventListener?
    ) {

        try {
            this.paymentSDKController = PaymentController(view, resourceEndpoint)
        } catch (initException: Throwable) {
            reportSdkNotAvailable(
                    action = "instantiate",
                    reason = initException.message
            )
        }

        // The init block passes null, so this branch does not run during construction.
        if (callback != null) {
            registerPaymentViewCallback(callback)
        }

        val controller = paymentSDKController
        // A null return URL, or a missing controller, skips validation here.
        if (returnUrl != null && controller != null) {
            val returnUrlError = controller.validateReturnUrl(returnUrl)
            if (returnUrlError != null) {
                // Falls back to a generic message naming the URL when the validation error carries
                // none.
                val message = returnUrlError.message ?: "Invalid returnUrl value: $returnUrl"
                notifyError(this, PaymentError(
                        name = "InvalidReturnUrlError",
                        message = message,
                        isFatal = false,
                        action = null,
                        invalidFields = null
                ))
                Logger.error(
                        scope = this,
                        logMessage = message
                )
            }
        }
    }

    /**
     * Sends a fatal SdkNotAvailable error to the listeners, always with a null action, then logs
     * and reports a text naming the action and reason.
     */
    private fun reportSdkNotAvailable(
            action: String? = null,
            reason: String? = null
    ) {
        notifyError(
                this,
                PaymentError(
                        name = "SdkNotAvailable",
                        message = "Klarna SDK is not available at this moment. Please try again later.",
                        isFatal = true,
                        action = null,
                        invalidFields = null
                )
        )
        // For example, action "Load" with reason "x" appends " for action: Load" before the period
        // and " Error: x" after it.
        val sdkNotAvailableMessage = "Klarna SDK is not available${if (action != null) " for action: $action" else null}." + if (reason == null) "" else " Error: $reason"
        Logger.error(
                scope = this,
                logMessage = sdkNotAvailableMessage
        )
        AnalyticsReporter.report(
                logMessage(
                        null,
                        "sdkNotAvailable",
                        sdkNotAvailableMessage
                ).addExtra("loggedFrom" to PaymentView::class.java.name).apply {
                    // The action becomes an analytics extra only when it is neither null nor
                    // blank.
                    if (!action.isNullOrBlank()) addExtra("action" to action)
                }
        )
    }


    //*********************************//
    //       PaymentView PUBLIC        //
    //*********************************//

    /**
     * Authorizes a payment. The [category] property must be set before this method is called.
     *
     * @param shouldFinalizeOnAuthorize whether the authorization should also finalize the payment.
     * @param sessionData encoded session data.
     */
    @Suppress("TYPE_INFERENCE_ONLY_INPUT_TYPES_WARNING")
    fun authorize(
            shouldFinalizeOnAuthorize: Boolean,
            sessionData: String?
    ) {
        // Copies the property into a local so the null check smart-casts and one controller
        // instance is used for the whole call.
        val controller = paymentSDKController
        if (controller == null) {
            reportSdkNotAvailable(action = PaymentAction.Authorize.name)
            return
        }

        // With a category set, the action runs and the event is sent; otherwise the elvis branch
        // reports CategoryNotSetError. The elvis branch would also run if the let block returned
        // null, which cannot happen while its last call returns Unit.
        category?.let {
            controller.executeAction(
                    PaymentActionFactory.authorizeAction(
                            controller,
                            it,
                            sessionData,
                            shouldFinalizeOnAuthorize
                    )
            )
            // The event uses sessionData as payload and carries the finalize flag.
            sendPaymentActionEvent(PaymentAction.Authorize, null, null, null, sessionData, shouldFinalizeOnAuthorize)
        } ?: reportMissingCategory("authorize", executedAction = "Authorize")
    }

    /**
     * Starts a finalize flow. The [category] property must be set before this method is called.
     *
     * @param sessionData encoded session data.
     */
    fun finalizePayment(sessionData: String?) {
        val controller = paymentSDKController
        if (controller == null) {
            reportSdkNotAvailable(action = PaymentAction.Finalize.name)
            return
        }

        category?.let {
            controller.executeAction(
                    PaymentActionFactory.finalizeAction(
                            controller,
                            it,
                            sessionData
                    )
            )
            sendPaymentActionEvent(PaymentAction.Finalize, null, null, null, sessionData)
        } ?: reportMissingCategory("finalize", executedAction = "Finalize")
    }

    /**
     * Checks if there are callbacks registered on the PaymentView.
     *
     * @return true if we have one or more callbacks registered on the Payment View; otherwise, false.
     */
    @Suppress("TYPE_INFERENCE_ONLY_INPUT_TYPES_WARNING")
    fun hasCallbacks(): Boolean = synchronized(callbacks) { callbacks.isNotEmpty() }

    /**
     * Starts an initialize flow.
     *
     * @param clientToken the client token. It must not be blank.
     * @param returnUrl the return url. When null, the one set in the constructor is used.
     */
    fun initialize(clientToken: String, returnUrl: String?) {
        val controller = paymentSDKController
        if (controller == null) {
            reportSdkNotAvailable(action = PaymentAction.Initialize.name)
            return
        }

        // Blank tokens, whitespace-only ones included, stop here before any action or analytics
        // event.
        if (clientToken.isBlank()) {
            notifyError(this, PaymentError(
                    name = "InvalidClientTokenError",
                    message = "The clientToken parameter can not be blank.",
                    isFatal = false,
                    action = "Initialize",
                    invalidFields = null
            ))
            return
        }

        // An explicit return URL is validated before use. A null argument falls back to
        // controller.returnUrl without validating it, and the call stops if that stored value is
        // also null.
        val returnUrlProcessed: String
        if (returnUrl == null) {
            val storedReturnUrl = controller.returnUrl
            if (storedReturnUrl == null) {
                notifyError(this, PaymentError(
                        name = "InvalidReturnUrlError",
                        message = "The returnUrl parameter can not be blank, can be set in the constructor of KlarnaPaymentView.",
                        isFatal = false,
                        action = "Initialize",
                        invalidFields = null
                ))
                return
            }
            returnUrlProcessed = storedReturnUrl
        } else {
            returnUrlProcessed = returnUrl
            val returnUrlError = controller.validateReturnUrl(returnUrl)
            if (returnUrlError != null) {
                val message = returnUrlError.message ?: "Invalid returnUrl value: $returnUrl"
                notifyError(this, PaymentError(
                        name = "InvalidReturnUrlError",
                        message = message,
                        isFatal = false,
                        action = "Initialize",
                        invalidFields = null
                ))
                Logger.error(this, logMessage = message)
                return
            }
        }

        // A missing callback does not stop initialization; it is only recorded as an analytics log
        // event.
        if (!hasCallbacks()) {
            val message = "No callback registered."
            controller.sendAnalyticsEvent(controller.buildLogEvent(key = "noCallbackRegistered", message = message))
        }

        controller.executeAction(PaymentActionFactory.initializeAction(
                clientToken = clientToken,
                returnURL = returnUrlProcessed
        ))

        // Parsing happens after the action is handed over. A null parse result leaves session id,
        // merchant id and purchase country null in the event.
        val decodedClientTokenDictionary = TokenParser.INSTANCE.parse(clientToken)

        sendPaymentActionEvent(
                PaymentAction.Initialize,
                decodedClientTokenDictionary?.sessionId,
                merchantId = decodedClientTokenDictionary?.merchantId,
                purchaseCountry = decodedClientTokenDictionary?.purchaseCountry
        )
    }

    /**
     * Loads a payment view and makes its web view visible. The [category] property must be set before this method is called.
     *
     * @param sessionData encoded session data.
     */
    fun loadPaymentView(sessionData: String?) {
        val controller = paymentSDKController
        if (controller == null) {
            reportSdkNotAvailable(action = PaymentAction.Load.name)
            return
        }

        // Visibility is set before the category check, so the web view becomes visible even when
        // loading is then refused for a missing category.
        controller.webView?.visibility = View.VISIBLE

        category?.let {
            controller.executeAction(PaymentActionFactory.loadAction(controller, it, sessionData))
            sendPaymentActionEvent(PaymentAction.Load, null, null, null, sessionData)
        } ?: reportMissingCategory("load", executedAction = "Load")
    }

    /**
     * Loads a payment review page. The [category] property must be set before this method is called.
     */
    fun loadPaymentReview() {
        val controller = paymentSDKController
        if (controller == null) {
            reportSdkNotAvailable(action = PaymentAction.LoadPaymentReview.name)
            return
        }

        category?.let {
            // This action is built from the category alone, and its event carries no session data.
            controller.executeAction(PaymentActionFactory.loadPaymentReviewAction(it))
            sendPaymentActionEvent(PaymentAction.LoadPaymentReview)
        } ?: reportMissingCategory("loadPaymentReview", executedAction = "LoadPaymentReview")
    }

    /**
     * Passes the error to every registered callback.
     */
    fun notifyError(view: PaymentView, error: PaymentError) {
        // Calls listeners synchronously on the caller's thread, in registration order.
        for (it in callbacks) {
            it.onErrorOccurred(view, error)
        }
    }

    /**
     * Reauthorizes a previously authorized payment. The [category] property must be set before this method is called.
     *
     * @param sessionData encoded session data.
     */
    fun reauthorize(sessionData: String?) {
        val controller = paymentSDKController
        if (controller == null) {
            reportSdkNotAvailable(action = PaymentAction.Reauthorize.name)
            return
        }

        category?.let {
            controller.executeAction(
                    PaymentActionFactory.reauthorizeAction(
                            controller,
                            it,
                            sessionData
                    )
            )
            sendPaymentActionEvent(PaymentAction.Reauthorize, null, null, null, sessionData)
        } ?: reportMissingCategory("reauthorize", executedAction = "Reauthorize")
    }

    /**
     * Registers the callback once on the view and passes it on to the controller.
     */
    fun registerPaymentViewCallback(callback: PaymentEventListener) {
        // Skips a listener already in the view's list, comparing with the listener's equals.
        synchronized(callbacks) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback)
            }
        }
        // The controller is handed the callback on every call, duplicates included. Without a
        // controller, the callback is already in the view's list, so it still receives the
        // SdkNotAvailable error reported next.
        val controller = paymentSDKController
        if (controller != null) {
            controller.addCallback(callback)
        } else {
            reportSdkNotAvailable(action = "registerPaymentViewCallback")
        }
    }
}
