package com.selviren.mobile.sdk.core.communication

/**
 * The answer to a page's request to scan a card: the card's details as the scan read them, or an
 * error; every field is null when the scan gave no card.
 */
data class CardScanResponse(
    val error: String?,
    val cardNumber: String?,
    val expiryMonth: String?,
    val expiryYear: String?,
    val cvv: String?
)
