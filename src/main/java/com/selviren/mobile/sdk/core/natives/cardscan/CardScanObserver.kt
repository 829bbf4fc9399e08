package com.selviren.mobile.sdk.core.natives.cardscan

/**
 * Told the result of each card scan: the card read, or null when the scan ended without one.
 */
interface CardScanObserver {
    fun onCardScanResult(creditCardDetails: CreditCardDetails?)
}
