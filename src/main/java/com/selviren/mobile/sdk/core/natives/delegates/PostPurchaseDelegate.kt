package com.selviren.mobile.sdk.core.natives.delegates

import app.analytics.AnalyticsEvent
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.natives.NativeComponent
import com.selviren.mobile.sdk.core.natives.WebViewMessageHandler
import support.PropertyDelegate
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.di.createEvent
import com.selviren.mobile.sdk.core.di.sendEvent
import com.selviren.mobile.sdk.core.log.Logger
import postpurchase.PostPurchaseMessageFactory
import postpurchase.PostPurchaseMessageType
import postpurchase.PostPurchaseController as PostPurchaseSDKController
import postpurchase.PostPurchaseStep
import com.selviren.mobile.sdk.api.postpurchase.ErrorInfo
import com.selviren.mobile.sdk.api.postpurchase.KlarnaPostPurchaseSDK as PostPurchaseSdk
import com.selviren.mobile.sdk.api.postpurchase.RenderResult
import postpurchase2.PostPurchaseAuthorizePayload
import postpurchase2.PostPurchaseErrorResponsePayload
import postpurchase2.PostPurchaseInitializePayload
import postpurchase2.PostPurchaseRenderPayload
import postpurchase2.PostPurchaseRenderResponsePayload

/**
 * Handles the messages exchanged with the post purchase wrapper.
 */
internal class PostPurchaseDelegate(postPurchaseSDKController: PostPurchaseSDKController) : WebViewMessageHandler, SdkComponent {

    /**
     * Declared nullable and filled through PropertyDelegate; no null check on this property
     * appears in this class.
     */
    override var parentComponent: SdkComponent? by PropertyDelegate()

    /**
     * Read as nullable even though a non-null controller is passed in, so every use below checks
     * for null first.
     */
    private val controller: PostPurchaseSDKController? by PropertyDelegate(postPurchaseSDKController)

    /**
     * Handles the messages sent by the post purchase wrapper
     */
    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        // If the message is not sent from the post purchase wrapper, ignore it.
        if (message.sender != "KlarnaPostPurchaseWrapper") return
        // Only messages from the post purchase wrapper get here. Messages from other senders are
        // dropped without any response.
        dispatchMessage(message)
    }

    /**
     * @see [WebViewMessageHandler.canHandle]
     */
    override fun canHandle(message: WebViewMessage): Boolean {
        // Action names must match a PostPurchaseStep name exactly, including case. Any failure
        // while checking means the message is not claimed.
        return try {
            PostPurchaseStep.values().any { it.name == message.action }
        } catch (error: Throwable) {
            false
        }
    }

    /**
     * Reports an authorize request to analytics and sends it to the post purchase wrapper
     */
    fun authorize(clientId: String, scope: String, redirectUri: String, locale: String?, state: String?, loginHint: String?, responseType: String?) {
        // The request is reported to analytics before sending, so it is counted even when the
        // controller is null and nothing is sent.
        val analyticsEvent = createEvent(AnalyticsEvent.POSTPURCHASE_AUTHORIZE)
            .withPayload(PostPurchaseAuthorizePayload.create(clientId, scope, redirectUri, locale, state, loginHint, responseType))
        sendEvent(analyticsEvent)

        val message = PostPurchaseMessageFactory.createAuthorizeMessage(clientId, scope, redirectUri, locale, state, loginHint, responseType)

        // Read once into a local so the null check and the send use the same instance.
        val sdkController = controller
        if (sdkController != null) {
            sdkController.sendMessage(message)
        } else {
            Logger.logDebug(this, "PostPurchaseSDKController instance is lost.")
        }
    }

    /**
     * Reports an initialize request to analytics and sends it to the post purchase wrapper
     */
    fun initialize(locale: String, purchaseCountry: String, design: String?) {
        val analyticsEvent = createEvent(AnalyticsEvent.POSTPURCHASE_INITIALIZE)
            .withPayload(PostPurchaseInitializePayload.create(locale, purchaseCountry, design))
        sendEvent(analyticsEvent)

        val message = PostPurchaseMessageFactory.createInitializeMessage(locale, purchaseCountry, design)

        val sdkController = controller
        if (sdkController != null) {
            sdkController.sendMessage(message)
        } else {
            Logger.logDebug(this, "PostPurchaseSDKController instance is lost.")
        }
    }

    /**
     * Reports a render request for an operation to analytics and sends it to the post purchase wrapper
     */
    fun render(operationToken: String, locale: String?, redirectUri: String?) {
        val analyticsEvent = createEvent(AnalyticsEvent.POSTPURCHASE_RENDER)
            .withPayload(PostPurchaseRenderPayload.create(operationToken, locale, redirectUri))
        sendEvent(analyticsEvent)

        val message = PostPurchaseMessageFactory.createRenderMessage(operationToken, locale, redirectUri)

        val sdkController = controller
        if (sdkController != null) {
            sdkController.sendMessage(message)
        } else {
            Logger.logDebug(this, "PostPurchaseSDKController instance is lost.")
        }
    }

    /**
     * Dispatches the messages sent by the post purchase wrapper:
     * - Calls the callback matching the response and reports the response to analytics
     * - A render response without a readable result is reported as an error
     * - Errors sent by the wrapper are passed to [handleError]
     *
     * @param message: The post purchase wrapper message
     */
    private fun dispatchMessage(message: WebViewMessage) {
        // Retrieve the underlying Klarna Post Purchase SDK instance to communicate with
        val sdk: PostPurchaseSdk = controller?.sdk ?: run {
            // Without an SDK instance no callback and no analytics event is produced for any
            // action, including wrapper errors.
            Logger.logDebug(this, "Klarna Post-Purchase SDK instance is missing")
            return
        }

        val action = message.action
        if (action == PostPurchaseStep.PostPurchaseInitializeResponse.name) {
            // Skipped without an SDK config, but the analytics event below is still sent.
            controller?.sdkConfigValue?.onInitialize(sdk)
            sendInitializeResponse()
        } else if (action == PostPurchaseStep.PostPurchaseAuthorizationRequestResponse.name) {
            controller?.sdkConfigValue?.onAuthorize(sdk)
            sendAuthorizeResponse()
        } else if (action == PostPurchaseStep.PostPurchaseRenderOperationResponse.name) {
            var renderResult: RenderResult? = null

            try {
                // A missing parameter leaves renderResult null through the run block. A name that
                // is not a RenderResult constant makes valueOf throw, and the catch also leaves it
                // null.
                renderResult = (message.params["renderOperationResult"]?.let { result ->
                    RenderResult.valueOf(result)
                }) ?: run {
                    Logger.logDebug(this, "Couldn't find the result value for ${message.action}.")
                    return@run renderResult
                }
            } catch (error: Throwable) {
                Logger.logDebug(this, "Failed to parse the result value for ${message.action}. Error: ${error.message}")
            }

            // Both a missing result and an unreadable result end in the error branch, so the
            // caller always gets either onRender or onError.
            if (renderResult != null) {
                controller?.sdkConfigValue?.onRender(sdk, renderResult)
                sendRenderResponse(renderResult)
            } else {
                // The fourth argument is the fatal flag, so this error is non-fatal with status
                // "ERROR". It is reported as public below.
                val error = ErrorInfo("KlarnaPostPurchaseErrorRender", "Failed to get a response for the render operation.", "ERROR", false)
                sendErrorResponse(error, true)
                // Unlike the success path, analytics is sent before the callback here.
                controller?.sdkConfigValue?.onError(sdk, error)
            }
        } else if (action == PostPurchaseStep.PostPurchaseError.name) {
            // Any other PostPurchaseStep action is accepted by canHandle but does nothing here.
            handleError(message)
        }
    }

    /**
     * Handles an error sent by the post purchase wrapper.
     * Public errors are passed on as they are, fatal non-public errors with a generic message.
     *
     * @param message: The post purchase wrapper message
     */
    private fun handleError(message: WebViewMessage) {
        // Retrieve the underlying Klarna Post Purchase SDK instance to communicate with
        val sdk: PostPurchaseSdk = controller?.sdk ?: run {
            Logger.logDebug(this, "Klarna Post-Purchase SDK instance is missing")
            return
        }

        // Only the text "true", in any case, counts. A missing or other value is false, and the
        // same applies to isFatal.
        val isPublic = message.params["isPublic"]?.toBoolean() == true
        val isFatal = message.params["isFatal"]?.toBoolean() == true
        // A missing message falls back to the same generic text that non-public fatal errors get.
        val errorMessage = message.params["message"] ?: "Klarna Post Purchase SDK is not available at this moment. Please try again later."
        val errorStatus = message.params["status"]
        val messageTypeName: String? = message.params["actionType"]
        // An unknown or missing actionType yields null instead of throwing, which maps to
        // "KlarnaPostPurchaseErrorUnknown".
        val messageType = runCatching { messageTypeName?.let { PostPurchaseMessageType.fromString(it) } }.getOrNull()
        val errorTypeValue: String = messageType?.let {
                when (it) {
                    PostPurchaseMessageType.PostPurchaseCreate -> "KlarnaPostPurchaseErrorCreate"
                    PostPurchaseMessageType.PostPurchaseInitialize -> "KlarnaPostPurchaseErrorInitialize"
                    PostPurchaseMessageType.PostPurchaseAuthorizationRequest -> "KlarnaPostPurchaseErrorAuthorize"
                    PostPurchaseMessageType.PostPurchaseRenderOperation -> "KlarnaPostPurchaseErrorRender"
                    else -> "KlarnaPostPurchaseErrorUnknown"
                }
            }
            ?: "KlarnaPostPurchaseErrorUnknown"

        // Create the final error object
        val error = ErrorInfo(errorTypeValue, errorMessage, errorStatus, isFatal)
        // Analytics always gets the original message, whether or not the error is public.
        sendErrorResponse(error, isPublic)
        // Non-public, non-fatal errors reach only analytics and the log. For example,
        // isPublic=false with isFatal=true calls onError with the generic message in place of the
        // wrapper's text.
        if (isPublic || isFatal) {
            controller?.sdkConfigValue?.onError(sdk, if (isPublic) error else error.copy(message = "Klarna Post Purchase SDK is not available at this moment. Please try again later."))
        }

        Logger.logDebug(this, "Received error from post purchase wrapper, message: $message")
    }

    private fun sendInitializeResponse() {
        val analyticsEvent = createEvent(AnalyticsEvent.POSTPURCHASE_INITIALIZE_RESPONSE)
        sendEvent(analyticsEvent)
    }

    private fun sendAuthorizeResponse() {
        val analyticsEvent = createEvent(AnalyticsEvent.POSTPURCHASE_AUTHORIZE_RESPONSE)
        sendEvent(analyticsEvent)
    }

    private fun sendRenderResponse(renderResult: RenderResult) {
        val analyticsEvent = createEvent(AnalyticsEvent.POSTPURCHASE_RENDER_RESPONSE)
            .withPayload(PostPurchaseRenderResponsePayload.create(renderResult))
        sendEvent(analyticsEvent)
    }

    private fun sendErrorResponse(errorInfo: ErrorInfo, isPublic: Boolean) {
        val analyticsEvent = createEvent(AnalyticsEvent.POSTPURCHASE_ERROR_RESPONSE)
            .withPayload(PostPurchaseErrorResponsePayload.create(errorInfo, isPublic))
        sendEvent(analyticsEvent)
    }
}
