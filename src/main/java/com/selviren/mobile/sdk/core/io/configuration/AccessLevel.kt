package com.selviren.mobile.sdk.core.io.configuration

/**
 * Who a log line is meant for: Private for the SDK's own debugging, Public when the page asked for
 * logs to go to the console of the app.
 */
enum class AccessLevel {
    Private,
    Public
}
