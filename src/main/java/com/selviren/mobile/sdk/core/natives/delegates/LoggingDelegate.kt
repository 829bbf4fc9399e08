package com.selviren.mobile.sdk.core.natives.delegates

import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.communication.parameters.level
import com.selviren.mobile.sdk.core.communication.parameters.message
import com.selviren.mobile.sdk.core.communication.parameters.shouldLogToConsoleApp
import com.selviren.mobile.sdk.core.communication.parameters.type
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.io.configuration.AccessLevel
import com.selviren.mobile.sdk.core.natives.NativeComponent
import com.selviren.mobile.sdk.core.natives.WebViewMessageHandler
import com.selviren.mobile.sdk.core.log.Logger as LogManager
import com.selviren.mobile.sdk.core.log.logDebug
import com.selviren.mobile.sdk.core.log.logError
import app.config.LogLevel
import support.PropertyDelegate

/**
 * The class in charge of handling logging calls from the WebView. This includes logging from the SDK on behalf of other components and toggling the level of logging we are interested in.
 * It implements the interface [WebViewMessageHandler] in order to accomplish this.
 */
internal class LoggingDelegate : WebViewMessageHandler, SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate()

    /**
     * The type of log coming from the SDK in a WebView.
     * It is passed as a parameter to the "logMessage" calls from the WebView.
     */
    enum class LogType {
        debug,
        error
    }

    // Handles logging calls from the WebView
    private fun handleLogMessage(message: WebViewMessage): Boolean {
        // A missing message text is logged as an empty string, but a missing or unknown type drops
        // the call.
        val messageString = message.params.message ?: ""
        val type = message.params.type
        if (type == null) {
            logDebug("Missing type param in logMessage message.")
            return false
        }

        when (type) {
            LogType.debug ->
                LogManager.debug(this, "[${message.sender}]-[logMessage]-debug: $messageString")
            LogType.error ->
                LogManager.error(this, "[${message.sender}]-[logMessage]-error: $messageString")
        }
        return true
    }

    // Toggling the level of logging we are interested in
    private fun handleToggleLogging(message: WebViewMessage): Boolean {
        val logLevelRaw = message.params.level
        // An absent flag means false, which selects the Private access level.
        val isDebug = message.params.shouldLogToConsoleApp ?: false
        // Without a level nothing changes, not even the access level.
        if (logLevelRaw == null) return false

        val logLevel = try {
            // The raw level matches an enum constant name in any case. Unknown names make first
            // throw, which is caught below.
            LogLevel.values().first { it.name.equals(logLevelRaw, ignoreCase = true) }
        } catch (thr: Throwable) {
            logError("Invalid logging level $logLevelRaw.")
            return false
        }
        // Both settings change only after the level parsed, so invalid input leaves logging as it
        // was.
        LogManager.setLevel(logLevel)
        LogManager.setAccessLevel(if (isDebug) AccessLevel.Public else AccessLevel.Private)
        return true
    }

    /**
     * The Boolean results of the handlers are ignored here; failures are only visible in the logs.
     */
    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        when (message.action) {
            "toggleLogging" -> {
                handleToggleLogging(message)
            }
            "logMessage" -> {
                handleLogMessage(message)
            }
            else -> logError("Unhandled message action. Action: ${message.action}")
        }
    }

    override fun canHandle(message: WebViewMessage): Boolean {
        return when (message.action) {
            "toggleLogging", "logMessage" -> true
            else -> false
        }
    }
}
