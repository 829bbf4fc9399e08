package com.selviren.mobile.sdk.core.natives.cardscan

/**
 * Parameter model for the parse card scan result
 */
data class CreditCardDetails internal constructor(
    // the number on the credit card
    internal val cardNumber: String?,

    // the expiration month on the credit card
    internal val expiryMonth: String?,

    // the expiration year on the credit card
    internal val expiryYear: String?,

    // the cvv on the credit card
    internal val cvv: String?
) {
    internal fun getCardNumberText(): String? = cardNumber

    internal fun getExpiryMonthText(): String? = expiryMonth

    internal fun getExpiryYearText(): String? = expiryYear

    internal fun getCvvText(): String? = cvv

    /**
     * Replaces the generated data-class text so it prints under the name KlarnaCreditCard.
     */
    override fun toString(): String {
        return "KlarnaCreditCard(cardNumber=****, expiryMonth=$expiryMonth, expiryYear=$expiryYear, cvv=***)"
    }
}
