package com.selviren.mobile.sdk.core.natives.delegates

import app.analytics.AnalyticsEvent
import com.google.gson.reflect.TypeToken
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import app.components.DispatcherProvider
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.di.createAnalyticsEvent
import com.selviren.mobile.sdk.core.di.sendAnalyticsEvent
import com.selviren.mobile.sdk.core.natives.NativeComponent
import com.selviren.mobile.sdk.core.natives.WebViewMessageHandler
import interceptors.HeadersInterceptor
import com.selviren.mobile.sdk.core.log.Logger
import network.HttpClientFactory
import result.HttpRequestPayload
import result.HttpResponsePayload
import support.HttpMethodParser
import support.JsonMapper
import support.PropertyDelegate
import okhttp3.Request
import okhttp3.RequestBody
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

/**
 * Delegate to handle `httpRequest` messages sent from the WebView components using the Native Bridge
 */
internal class HttpRequestDelegate : WebViewMessageHandler, SdkComponent, CoroutineScope {
    override var parentComponent: SdkComponent? by PropertyDelegate()

    private var job: Job = Job()
    override val coroutineContext: CoroutineContext
        get() = DispatcherProvider.instance.ioDispatcher + job

    // Timeout (in seconds) set as default if not set in the request params
    private val timeoutSeconds = 60

    /**
     * Processes the provided [WebViewMessage] and sends a [WebViewMessage] back to the provided [NativeComponent].
     * @param message the action request
     * @param nativeFunctionsController the Native component where the Action was executed.
     */
    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        when (message.action) {
            "httpRequest" -> handleHttpRequest(message, nativeFunctionsController)
        }
    }

    /**
     * Returns true if the action of the provided message is supported by this delegate (i.e. `httpRequest`)
     */
    override fun canHandle(message: WebViewMessage): Boolean {
        return message.action == "httpRequest"
    }

    // Factory method to be used in case of an error
    private fun createErrorResponse(code: Int, message: String) =
        HttpResponse(
            status = code.toString(),
            headers = emptyMap(),
            body = null,
            message = message
        )

    /**
     * Extracts the `httpRequest` message params and starts the IO Operation to fulfill the network request
     */
    private fun handleHttpRequest(message: WebViewMessage, nativeComponent: NativeComponent) {
        createAnalyticsEvent(AnalyticsEvent.HTTP_REQUEST)
            .addPayload(HttpRequestPayload.factory.create(message.params))
            .also { sendAnalyticsEvent(it) }

        var method: String? = null
        var url: String? = null
        var headers: Map<String, List<String>>? = null
        var body: String? = null
        var timeout: Int = timeoutSeconds
        val followRedirects: Boolean

        val params = message.params
        // Start reading request `url`
        url = params["url"]
        if (url == null || url.isBlank()) {
            val errorMessage = "Missing url field in the httpRequest message params."
            Logger.e(errorMessage, errorMessage)
            createErrorResponse(400, errorMessage).also { sendHttpResponse(message, it, nativeComponent) }
            return
        }

        // Start reading request `method`
        method = params["method"]
        if (method == null || method.isBlank()) {
            val errorMessage = "Missing method field in the httpRequest message params."
            Logger.e(errorMessage, errorMessage)
            createErrorResponse(400, errorMessage).also {
                sendHttpResponse(message, it, nativeComponent)
            }
            return
        }
        // Start reading request `followRedirects`
        val followRedirectsString: String? = params["followRedirects"]
        if (followRedirectsString == null) {
            val errorMessage = "Missing followRedirects field in the httpRequest message params."
            Logger.e(errorMessage, errorMessage)
            createErrorResponse(400, errorMessage).also {
                sendHttpResponse(message, it, nativeComponent)
            }
            return
        }
        followRedirects = followRedirectsString.toBoolean()

        // Start reading request `headers` (optional)
        try {
            val headersString = params["headers"]
            if (headersString != null) {
                val headersType = object : TypeToken<Map<String, List<String>>>() {}.type
                headers = JsonMapper.converter.gson.fromJson(
                    headersString,
                    headersType
                )
            }
        } catch (e: Throwable) {
            val errorMessage = "Invalid headers field in the httpRequest message params: ${params["headers"]}"
            Logger.e(errorMessage, errorMessage)
            createErrorResponse(400, errorMessage).also {
                sendHttpResponse(message, it, nativeComponent)
            }
            return
        }

        // Start reading request `body` (optional)
        body = params["body"]

        // Start reading request `timeout` (optional)
        try {
            timeout = params["timeout"]?.toInt() ?: timeoutSeconds
        } catch (e: Throwable) {
            Logger.e(this, "Failed to read timeout field in the httpRequest message params: ${params["timeout"]}")
        }

        // Start fetching the http response in the IO dispatcher
        launch(DispatcherProvider.instance.ioDispatcher) {
            // Execute the http request
            val httpResponse = performHttpRequest(
                HttpRequest(
                    method = method,
                    url = url,
                    headers = headers,
                    body = body,
                    followRedirects = followRedirects,
                    timeout = timeout
                )
            )

            // Once we get the response, change the dispatcher to Main and send the response to the WebView
            launch(DispatcherProvider.instance.mainDispatcher) {
                // Send the http response to the WebView
                sendHttpResponse(message, httpResponse, nativeComponent)
            }
        }
    }

    /**
     * Sends the provided [HttpResponse] using the Native Bridge to the WebView component
     */
    private fun sendHttpResponse(message: WebViewMessage, response: HttpResponse, nativeComponent: NativeComponent) {
        val sender = nativeComponent.targetName
        val target = message.sender
        val messageId = message.messageId

        val params = mutableMapOf<String, String>()
        with(params) {
            put("status", response.status)
            put(
                "headers",
                JsonMapper.converter.toJson(response.headers)
                    ?: JsonMapper.converter.toJsonString(emptyMap<String, List<String>>())
            )
            response.body?.also { set("body", it) }
            response.message?.also { set("message", it) }
        }

        val httpResponse = WebViewMessage("httpResponse", sender, target, messageId, params)
        nativeComponent.sendMessage(httpResponse)

        // Send analytics
        createAnalyticsEvent(AnalyticsEvent.HTTP_RESPONSE)
            .addPayload(HttpResponsePayload.factory.create(httpResponse.params))
            .also { sendAnalyticsEvent(it) }
    }

    /**
     * Performs the given [HttpRequest] and returns the [HttpResponse]
     */
    internal suspend fun performHttpRequest(httpRequest: HttpRequest): HttpResponse =
        withContext(DispatcherProvider.instance.ioDispatcher) {
            // Build the request
            val requestBuilder = Request.Builder()
            // Start setting URL
            try {
                requestBuilder.url(httpRequest.url)
            } catch (t: Throwable) {
                val errorMessage = t.message ?: "Failed to set the network request URL value: ${httpRequest.url}"
                Logger.e(errorMessage, errorMessage)
                return@withContext createErrorResponse(400, errorMessage)
            }
            // Start setting METHOD and BODY
            try {
                requestBuilder.method(
                    HttpMethodParser.parse(httpRequest.method),
                    httpRequest.body?.let { body ->
                        if (body.isBlank()) null else RequestBody.create(null, body)
                    }
                )
            } catch (t: Throwable) {
                val errorMessage =
                    t.message
                        ?: "Failed to set the network request method '${httpRequest.method}' with body '${httpRequest.body}'."
                Logger.e(errorMessage, errorMessage)
                return@withContext createErrorResponse(400, errorMessage)
            }
            val okHttpRequest = requestBuilder.build()

            // Configure a new client with the timeout, interceptors and redirects
            val newClient = HttpClientFactory.instance.newClientBuilder().apply {
                // Adds the headers to the request before executing it
                httpRequest.headers?.let { addInterceptor(HeadersInterceptor(it)) }
                // Follow network requests redirects
                followRedirects(httpRequest.followRedirects)
                followSslRedirects(httpRequest.followRedirects)
                // Timeout for the whole call
                callTimeout(httpRequest.timeout.toLong(), TimeUnit.SECONDS)
            }.build()

            // Go get the HTTP response and return it.
            try {
                newClient.newCall(okHttpRequest).execute().use {
                    val status = it.code.toString()
                    val responseHeaders = it.headers.toMultimap()
                    val message = it.message
                    val body = it.body?.string()
                    return@withContext HttpResponse(
                        status = status,
                        headers = responseHeaders,
                        body = if (body.isNullOrEmpty()) null else body,
                        message = message
                    )
                }
            } catch (t: Throwable) {
                val errorMessage = t.message ?: "Exception thrown while making the network request: $httpRequest"
                Logger.e(errorMessage, errorMessage)
                return@withContext createErrorResponse(503, errorMessage)
            }
        }

    /**
     * Data class to encapsulate the fields of the `httpRequest` message sent by the WebView
     */
    data class HttpRequest(
        val url: String,
        val method: String,
        val body: String?,
        val headers: Map<String, List<String>>?,
        val followRedirects: Boolean,
        val timeout: Int
    )

    /**
     * Data class to encapsulate the fields of the `httpResponse` message to be sent to the WebView
     */
    data class HttpResponse(
        val status: String,
        val headers: Map<String, List<String>>,
        val body: String?,
        val message: String?
    )
}
