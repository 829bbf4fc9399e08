package com.selviren.mobile.sdk.core.analytics.model.payload

import result.DecoderResult

/**
 * A payload of an analytics event, named by its type; its values are its payload().
 */
interface AnalyticsPayload : DecoderResult {

    fun payload(): Map<String, String?>

    fun type(): String

    override fun getMetadata(): Map<String, String?> = payload()

    override fun getText(): String = type()
}
