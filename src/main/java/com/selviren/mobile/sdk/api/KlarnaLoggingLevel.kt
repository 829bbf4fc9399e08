package com.selviren.mobile.sdk.api

/**
 * How much the SDK writes to the console: nothing, errors and warnings, or everything.
 */
enum class KlarnaLoggingLevel {
    Off,
    Error,
    Verbose;

    companion object {
        fun defaultLevel(): KlarnaLoggingLevel = Error
    }
}
