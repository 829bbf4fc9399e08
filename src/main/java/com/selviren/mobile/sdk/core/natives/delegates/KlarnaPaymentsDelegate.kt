/*
 * Turns payment response messages from the web view wrapper into native effects: it updates the
 * controller's task state, notifies registered listeners and sends an analytics event. canHandle
 * accepts messages by action alone, and handleMessage then passes on only those from the
 * "KlarnaPaymentsWrapper" sender. handlePaymentResponse needs a payment view and a parseable
 * actionType; it applies showForm and then dispatches to one handler per PaymentResponseType.
 * Every success handler follows the same order: mark the action FINISHED, call each live listener,
 * then send a PAYMENT_ACTION_RESPONSE event. Listeners sit in one shared list of weak references,
 * so registering one does not keep it alive.
 */
package com.selviren.mobile.sdk.core.natives.delegates

import payment.PaymentAction
import app.analytics.AnalyticsEvent
import com.selviren.mobile.sdk.bridge.PaymentViewAbstraction
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.communication.parameters.showForm
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.di.createEvent
import com.selviren.mobile.sdk.core.di.errorEvent
import com.selviren.mobile.sdk.core.di.sendEvent
import com.selviren.mobile.sdk.core.natives.NativeComponent
import com.selviren.mobile.sdk.core.natives.WebViewMessageHandler
import com.google.gson.JsonSyntaxException
import com.selviren.mobile.sdk.core.log.Logger
import result.PaymentRequestFactory
import payment.view.PaymentError
import payment.view.PaymentEventListener
import support.JsonMapper
import support.PropertyDelegate
import app.task.PaymentController
import app.task.TaskState
import java.lang.ref.WeakReference

internal class KlarnaPaymentsDelegate(private val controller: PaymentController) : WebViewMessageHandler,
    SdkComponent {

    /**
     * Holds the listener weakly, so registering here does not keep it alive. Lookups match on the
     * referent's identity, not on the wrapper instance.
     */
    private class CallbackReference(callback: PaymentEventListener) : WeakReference<PaymentEventListener>(callback) {
        // References are considered equal when they hold the same referent instance
        override fun equals(other: Any?): Boolean {
            // This accepts any WeakReference, not only a CallbackReference. Two references whose
            // referents have both been collected compare equal, because null === null.
            return if (other is WeakReference<*>) {
                get() === other.get()
            } else {
                false
            }
        }

        /**
         * All instances return one constant hash because equality depends on a referent that can
         * turn null, so a per-referent hash could change while the entry is stored.
         */
        override fun hashCode(): Int {
            return CallbackReference::class.java.hashCode()
        }
    }

    /**
     * Entries match the wrapper's actionType once its first letter is uppercased, for example
     * "loadResponse" becomes LoadResponse in handlePaymentResponse.
     */
    enum class PaymentResponseType {
        InitializeResponse,
        LoadResponse,
        LoadPaymentReviewResponse,
        AuthorizeResponse,
        ReauthorizeResponse,
        FinalizeResponse,
        ErrorResponse
    }

    override var parentComponent: SdkComponent? by PropertyDelegate()

    /**
     * Shared by addCallback, removeCallback and every handler. Entries whose listener was
     * collected stay in the list; the handlers skip them through the null-safe get().
     */
    private val callbacks: MutableList<CallbackReference> = mutableListOf()

    var paymentView: PaymentViewAbstraction? by PropertyDelegate()

    /**
     * The view is read from the controller only once, at construction. handlePaymentResponse drops
     * every message while it is null.
     */
    init {
        paymentView = controller.getPaymentView()
    }

    /**
     * A fresh wrapper finds the stored one because equals compares referents by identity.
     */
    internal fun removeCallback(callback: PaymentEventListener) {
        callbacks.remove(CallbackReference(callback))
    }

    /**
     * Messages from other senders are ignored silently, even when canHandle accepted their action.
     */
    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        when (message.sender) {
            "KlarnaPaymentsWrapper" -> handlePaymentResponse(message)
            else -> return
        }
    }

    /**
     * Filters only on action; the sender is checked later in handleMessage.
     */
    override fun canHandle(message: WebViewMessage): Boolean {
        return when (message.action) {
            "actionToNative" -> true
            "actionToComponent" -> true
            else -> false
        }
    }

    internal fun addCallback(callback: PaymentEventListener) {
        // contains goes through the overridden equals, so registering the same listener twice
        // leaves a single entry.
        if (!callbacks.contains(CallbackReference(callback))) {
            callbacks.add(CallbackReference(callback))
        }
    }

    /**
     * The task is marked FINISHED before the listeners run, so a listener that queries the
     * controller already sees the step as done.
     */
    private fun handleInitializeResponse(paymentView: PaymentViewAbstraction) {
        controller.updateTaskState(PaymentAction.Initialize, TaskState.FINISHED)
        callbacks.forEach { reference ->
            reference.get()?.onInitialized(paymentView.asPaymentView())
        }
        sendPaymentActionResponse(PaymentAction.Initialize)
    }

    /**
     * Each handler passes only the fields that its action carries, and the rest stay null; for
     * example, Initialize sends just the action.
     */
    private fun sendPaymentActionResponse(
        paymentAction: PaymentAction,
        authorizationToken: String? = null,
        showForm: Boolean? = null,
        approved: Boolean? = null,
        finalizeRequired: Boolean? = null
    ) {
        sendEvent(
            createEvent(AnalyticsEvent.PAYMENT_ACTION_RESPONSE)
                .addPayload(
                    PaymentRequestFactory.createPaymentActionResponse(
                        paymentAction = paymentAction,
                        authorizationToken = authorizationToken,
                        showForm = showForm,
                        approved = approved,
                        finalizeRequired = finalizeRequired
                    )
                )
        )
    }

    private fun handleLoadResponse(message: WebViewMessage, paymentView: PaymentViewAbstraction) {
        controller.updateTaskState(PaymentAction.Load, TaskState.FINISHED)
        // Load and LoadPaymentReview both mark the view as loaded; the other responses leave that
        // flag alone.
        controller.setLoaded(true)
        callbacks.forEach { reference ->
            reference.get()?.onLoaded(paymentView.asPaymentView())
        }

        val showForm = message.params.showForm
        sendPaymentActionResponse(
            paymentAction = PaymentAction.Load,
            showForm = showForm
        )
    }

    private fun handleLoadPaymentReviewResponse(message: WebViewMessage, paymentView: PaymentViewAbstraction) {
        controller.updateTaskState(PaymentAction.LoadPaymentReview, TaskState.FINISHED)
        val showForm = message.params.showForm
        controller.setLoaded(true)
        callbacks.forEach { reference ->
            reference.get()?.onLoadPaymentReview(paymentView.asPaymentView(), showForm)
        }

        sendPaymentActionResponse(
            paymentAction = PaymentAction.LoadPaymentReview,
            showForm = showForm
        )
    }

    private fun handleAuthorizeResponse(message: WebViewMessage, paymentView: PaymentViewAbstraction) {
        controller.updateTaskState(PaymentAction.Authorize, TaskState.FINISHED)
        // toBoolean is true only for "true" in any letter case, so "TRUE" gives true while "yes",
        // "1" or a missing key give false.
        val approved = message.params["approved"]?.toBoolean() ?: false
        // The token is null when authToken is absent, and listeners and the event receive that
        // null.
        val authorizationToken = message.params["authToken"] as? String
        val finalizeRequired = message.params["finalizeRequired"]?.toBoolean() ?: false
        callbacks.forEach { reference ->
            reference.get()?.onAuthorized(paymentView.asPaymentView(), approved, authorizationToken, finalizeRequired)
        }
        val showForm = message.params.showForm
        sendPaymentActionResponse(
            paymentAction = PaymentAction.Authorize,
            authorizationToken = authorizationToken,
            showForm = showForm,
            approved = approved,
            finalizeRequired = finalizeRequired
        )
    }

    private fun handleReauthorizeResponse(message: WebViewMessage, paymentView: PaymentViewAbstraction) {
        controller.updateTaskState(PaymentAction.Reauthorize, TaskState.FINISHED)
        // Parsed like Authorize, but finalizeRequired is neither read nor forwarded for
        // reauthorization.
        val approved = message.params["approved"]?.toBoolean() ?: false
        val authorizationToken = message.params["authToken"] as? String
        callbacks.forEach { reference ->
            reference.get()?.onReauthorized(paymentView.asPaymentView(), approved, authorizationToken)
        }
        val showForm = message.params.showForm
        sendPaymentActionResponse(
            paymentAction = PaymentAction.Reauthorize,
            authorizationToken = authorizationToken,
            showForm = showForm,
            approved = approved
        )
    }

    private fun handleFinalizeResponse(message: WebViewMessage, paymentView: PaymentViewAbstraction) {
        controller.updateTaskState(PaymentAction.Finalize, TaskState.FINISHED)
        // Finalize forwards approved and the token only; finalizeRequired is not part of its
        // listener call or event.
        val approved = message.params["approved"]?.toBoolean() ?: false
        val authorizationToken = message.params["authToken"] as? String
        callbacks.forEach { reference ->
            reference.get()?.onFinalized(paymentView.asPaymentView(), approved, authorizationToken)
        }
        val showForm = message.params.showForm
        sendPaymentActionResponse(
            paymentAction = PaymentAction.Finalize,
            authorizationToken = authorizationToken,
            showForm = showForm,
            approved = approved
        )
    }

    /**
     * Only an explicit false changes the controller; "true", other values and a missing key leave
     * it as it was. Failures are logged and swallowed so the response still gets dispatched.
     */
    private fun handleShowForm(message: WebViewMessage) {
        runCatching {
            message.params["showForm"]?.let { showForm ->
                if (!showForm.toBoolean()) {
                    controller.setShowForm(false)
                }
            }
        }.onFailure { exception: Throwable ->
            Logger.log(
                this,
                "Couldn't read the \"showForm\" parameter from message: $message. Error: ${exception.message}"
            )
        }
    }

    /**
     * Expects a JSON array of strings, for example ["email","phone"], which becomes a two-element
     * list. A missing key or unparseable text is logged and gives null instead of throwing.
     */
    private fun parseInvalidFields(params: Map<String, String?>): List<String>? {
        val rawInvalidFields = params["invalidFields"]
        if (rawInvalidFields == null) {
            Logger.log(this, "InvalidFields missing in payload")
            return null
        }
        return try {
            JsonMapper.parser.fromJson(rawInvalidFields, Array<String>::class.java).toList()
        } catch (exception: JsonSyntaxException) {
            Logger.log(
                this,
                "Failed to convert invalidFields in payload to array of strings. " +
                    "invalidFields: $rawInvalidFields. Error: ${exception.message}"
            )
            null
        } catch (exception: Throwable) {
            Logger.log(this, "Failed to read invalidFields in payload. invalidFields: $rawInvalidFields. Error: ${exception.message}")
            null
        }
    }

    private fun handleErrorResponse(message: WebViewMessage, paymentView: PaymentViewAbstraction) {
        // Only a value of "true" in any letter case marks the error public; anything else takes
        // the log-only branch below.
        val isPublic = message.params["isPublic"]?.toBoolean() == true
        if (isPublic) {
            // Missing fields fall back to "unknown" for the name and an empty string for the
            // message, so PaymentError always receives non-null text.
            val errorName: String = message.params["error"] as? String ?: "unknown"
            val errorMessage: String = message.params["message"] as? String ?: ""
            val fatal = message.params["isFatal"]?.toBoolean() == true
            val rawAction = message.params["action"] as? String
            // An unrecognised action is logged and becomes null. The error is still delivered, but
            // no task state is reset.
            val action = rawAction?.let { value ->
                runCatching {
                    PaymentAction.fromString(value)
                }.onFailure { exception ->
                    Logger.log(
                        this,
                        "Failed to read \"action\" parameter from payment error response message: $message. Error: ${exception.message}"
                    )
                }.getOrNull()
            }
            action?.apply {
                // A failed action returns to IDLE, not FINISHED, so the controller treats it as
                // not completed.
                controller.updateTaskState(this, TaskState.IDLE)
            }
            val invalidFields: List<String>? = parseInvalidFields(message.params)

            val msg = "Received public error from wrapper, message: $message"
            Logger.log(this, "handleError: $msg")

            // action receives the raw string even when parsing failed, so listeners see exactly
            // what the wrapper sent.
            val error = PaymentError(
                name = errorName,
                message = errorMessage,
                isFatal = fatal,
                action = rawAction,
                invalidFields = invalidFields
            )
            callbacks.forEach { reference ->
                reference.get()?.onErrorOccurred(paymentView.asPaymentView(), error)
            }
            // The web view comes from the paymentView property, which holds the same view that was
            // passed in here.
            val errorEvent = errorEvent(error.name, error.message)
                .withOptions(
                    controllerAction = action,
                    errorInvalidFields = error.invalidFields,
                    errorIsFatal = error.isFatal,
                    errorIsPublic = true
                )
                .withWebView(this.paymentView?.asPaymentView()?.paymentSDKController?.webView)
            sendEvent(errorEvent)
        } else {
            // Non-public errors change no task state, call no listener and send no event; they are
            // only logged.
            val msg = "Received non-public error from wrapper, message: $message"
            Logger.log(this, "handleError: $msg")
        }
    }

    private fun handlePaymentResponse(message: WebViewMessage) {
        // The delegated property is copied to a local so the null check carries over to the
        // handler calls.
        val paymentView = paymentView
        if (paymentView == null) {
            Logger.log(this, "Failed to handle payment response message. Error: Payment view is missing")
            return
        }
        val action = message.params["actionType"] as? String
        if (action == null) {
            Logger.log(this, "Failed to handle payment response message. Error: Missing action param")
            return
        }
        val responseType = try {
            // capitalize uppercases only the first character, and valueOf is case-sensitive, so
            // "authorizeResponse" maps to AuthorizeResponse while "AUTHORIZERESPONSE" is rejected
            // and the message is dropped.
            PaymentResponseType.valueOf(action.capitalize())
        } catch (exception: IllegalArgumentException) {
            Logger.log(
                this,
                "Failed to handle payment response message. Error: Failed to parse action type. Action: $action. Error: ${exception.message}"
            )
            return
        }

        // Runs before dispatch for every response type, including errors, so a false showForm is
        // applied even when the response reports a failure.
        handleShowForm(message)

        when (responseType) {
            PaymentResponseType.InitializeResponse -> handleInitializeResponse(paymentView)
            PaymentResponseType.LoadResponse -> handleLoadResponse(message, paymentView)
            PaymentResponseType.LoadPaymentReviewResponse -> handleLoadPaymentReviewResponse(
                message,
                paymentView
            )
            PaymentResponseType.AuthorizeResponse -> handleAuthorizeResponse(message, paymentView)
            PaymentResponseType.ReauthorizeResponse -> handleReauthorizeResponse(message, paymentView)
            PaymentResponseType.FinalizeResponse -> handleFinalizeResponse(message, paymentView)
            PaymentResponseType.ErrorResponse -> handleErrorResponse(message, paymentView)
        }
    }
}
