/*
 * Defines an error type for the standalone web view that passes its four fields to the base SDK
 * error and compares by value. Two instances are equal when name, message, fatal flag and session
 * id all match, and hashCode and toString use the same four fields.
 */
package com.selviren.mobile.sdk.api.standalonewebview

import com.selviren.mobile.sdk.KlarnaMobileSDKError

public class KlarnaStandaloneWebViewError(
    override val name: String,
    override val message: String,
    override val isFatal: Boolean,
    override val sessionId: String?
) :
    KlarnaMobileSDKError(
        name,
        message,
        isFatal,
        sessionId
    ) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KlarnaStandaloneWebViewError) return false

        if (name != other.name) return false
        if (message != other.message) return false
        if (isFatal != other.isFatal) return false
        if (sessionId != other.sessionId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + (if (isFatal) 1 else 0)
        // A null sessionId hashes to 0 through Kotlin's nullable hashCode extension, so errors
        // without a session still hash in line with equals.
        result = 31 * result + sessionId.hashCode()
        return result
    }

    override fun toString(): String {
        return "KlarnaStandaloneWebViewError(name=$name, message=$message, isFatal=$isFatal, sessionId=$sessionId)"
    }
}
