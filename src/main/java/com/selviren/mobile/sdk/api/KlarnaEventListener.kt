package com.selviren.mobile.sdk.api

import app.config.KlarnaEvent

/**
 * Receives the events that a page sends for the merchant.
 */
interface KlarnaEventListener {
    fun onEvent(event: KlarnaEvent)
}
