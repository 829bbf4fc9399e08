package com.selviren.mobile.sdk.core.log

import app.config.LogLevel
import com.selviren.mobile.sdk.api.KlarnaLoggingLevel
import com.selviren.mobile.sdk.core.io.configuration.AccessLevel

/**
 * Formats a log line with the simple name of the class it is logged from.
 */
internal fun toLogMessage(from: Any, message: String): String = "[${from.javaClass.simpleName}] $message"

/**
 * The payments SDK's logger. Every call names the object it is logged from; all lines go through
 * one ConsoleLogger, whose level and access level the page may change.
 */
object Logger {

    private val consoleLogger = ConsoleLogger()

    fun log(from: Any?, message: String): String = consoleLogger.debug(from ?: this, message, null)

    fun debug(from: Any?, message: String): String = consoleLogger.debug(from ?: this, message, null)

    fun logDebug(from: Any?, message: String): String = consoleLogger.debug(from ?: this, message, null)

    fun info(from: Any?, message: String): String = consoleLogger.info(from ?: this, message, null)

    fun error(scope: Any?, logMessage: String): String = consoleLogger.error(scope ?: this, logMessage, null)

    @JvmStatic
    fun logError(from: Any?, message: String): String = consoleLogger.error(from ?: this, message, null)

    fun e(from: Any?, message: String): String = consoleLogger.error(from ?: this, message, null)

    fun w(from: Any?, message: String): String = consoleLogger.warning(from ?: this, message, null)

    fun setLevel(level: LogLevel) {
        consoleLogger.setLoggingLevel(KlarnaLoggingLevel.valueOf(level.name), ConsoleLoggerModifier.SDK)
    }

    fun setAccessLevel(accessLevel: AccessLevel) {
        consoleLogger.setAccessLevel(accessLevel)
    }
}

internal fun Any.logDebug(message: String) {
    Logger.logDebug(this, message)
}

internal fun Any.logError(message: String) {
    Logger.logError(this, message)
}
