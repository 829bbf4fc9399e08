package com.selviren.mobile.sdk.core.log

import android.util.Log
import com.selviren.mobile.sdk.api.KlarnaLoggingLevel
import com.selviren.mobile.sdk.core.io.configuration.AccessLevel
import debug.DebugManager

/**
 * This class is responsible for the SDK logging, logging levels, and formatting the logging messages.
 */
internal class ConsoleLogger {

    companion object {
        /**
         * Defines logging tag that will be used to filter SDK logs.
         */
        private const val DEBUG_TAG = "KlarnaMobileSDK"
    }

    /**
     * Priority of whoever last set loggingLevel; setLoggingLevel ignores modifiers with a lower
     * ordinal than this.
     */
    private var modifier: ConsoleLoggerModifier =
        ConsoleLoggerModifier.SDK

    /**
     * What initial logging level we use.
     */
    var loggingLevel: KlarnaLoggingLevel =
        KlarnaLoggingLevel.defaultLevel()
        private set


    /**
     * Only appears in the returned strings; it never changes what is written to Logcat.
     */
    private var accessLevel: AccessLevel = AccessLevel.Private

    /**
     * Logs a verbose message. Only logs when debugging is enabled and the level is [KlarnaLoggingLevel.Verbose].
     */
    fun verbose(from: Any, message: String, throwable: Throwable?): String {
        // Needs both DebugManager enabled and the Verbose level; any other level, or debugging
        // off, logs nothing and returns an empty string.
        val logMessage = if (DebugManager.isEnabled() && loggingLevel == KlarnaLoggingLevel.Verbose) {
            if (throwable != null) {
                Log.v(DEBUG_TAG, toLogMessage(from, message), throwable)
            } else {
                Log.v(DEBUG_TAG, toLogMessage(from, message))
            }

            "verbose" + ", " + accessLevel.name + ", " + message
        } else {
            ""
        }
        // The returned text is the level, the access level name and the message, comma-separated;
        // it omits from and the throwable.
        return logMessage
    }

    /**
     * Sets the logging level.
     *
     * [KlarnaLoggingLevel] will replace the previous logging level only if the modifier priority is equal or higher.
     *
     * @param loggingLevel - [KlarnaLoggingLevel]
     * @param modifier - [ConsoleLoggerModifier]
     */
    fun setLoggingLevel(loggingLevel: KlarnaLoggingLevel, modifier: ConsoleLoggerModifier) {
        // Replace previous logging level only if the modifier priority is equal or higher
        if (modifier.ordinal >= this.modifier.ordinal) {
            // Priority is the entry order of ConsoleLoggerModifier, so reordering its entries
            // changes which caller wins; an equal modifier may replace its own earlier level.
            this.modifier = modifier
            this.loggingLevel = loggingLevel
        }
    }

    /** Sets the access level. */
    fun setAccessLevel(accessLevel: AccessLevel) {
        this.accessLevel = accessLevel
    }

    /**
     * Logs an info message. Only logs when debugging is enabled and the level is [KlarnaLoggingLevel.Verbose].
     */
    fun info(from: Any, message: String, throwable: Throwable?): String {
        // Same gate as verbose: info is suppressed at every level except Verbose.
        val logMessage = if (DebugManager.isEnabled() && loggingLevel == KlarnaLoggingLevel.Verbose) {
            if (throwable != null) {
                Log.i(DEBUG_TAG, toLogMessage(from, message), throwable)
            } else {
                Log.i(DEBUG_TAG, toLogMessage(from, message))
            }

            "info" + ", " + accessLevel.name + ", " + message
        } else {
            ""
        }
        return logMessage
    }

    /**
     * Logs a debug message. Only logs when debugging is enabled and the level is [KlarnaLoggingLevel.Verbose].
     */
    fun debug(from: Any, message: String, throwable: Throwable?): String {
        val logMessage = if (DebugManager.isEnabled() && loggingLevel == KlarnaLoggingLevel.Verbose) {
            if (throwable != null) {
                Log.d(DEBUG_TAG, toLogMessage(from, message), throwable)
            } else {
                Log.d(DEBUG_TAG, toLogMessage(from, message))
            }

            "debug" + ", " + accessLevel.name + ", " + message
        } else {
            ""
        }
        return logMessage
    }

    /**
     * Logs a warning message unless the level is [KlarnaLoggingLevel.Off].
     */
    fun warning(from: Any, message: String, throwable: Throwable?): String {
        // Warnings and errors ignore DebugManager and log at every level except Off.
        val logMessage = if (loggingLevel != KlarnaLoggingLevel.Off) {
            if (throwable != null) {
                Log.w(DEBUG_TAG, toLogMessage(from, message), throwable)
            } else {
                Log.w(DEBUG_TAG, toLogMessage(from, message))
            }

            "warning" + ", " + accessLevel.name + ", " + message
        } else {
            ""
        }
        return logMessage
    }

    /**
     * Logs an error message unless the level is [KlarnaLoggingLevel.Off].
     */
    fun error(from: Any, message: String, throwable: Throwable?): String {
        val logMessage = if (loggingLevel != KlarnaLoggingLevel.Off) {
            if (throwable != null) {
                Log.e(DEBUG_TAG, toLogMessage(from, message), throwable)
            } else {
                Log.e(DEBUG_TAG, toLogMessage(from, message))
            }

            "error" + ", " + accessLevel.name + ", " + message
        } else {
            ""
        }
        return logMessage
    }

}
