package com.selviren.mobile.sdk.core.log

/**
 * Who changes the console logging level; a later change takes effect only if its modifier comes
 * at or after the one that set the current level.
 */
internal enum class ConsoleLoggerModifier {
    SDK
}
