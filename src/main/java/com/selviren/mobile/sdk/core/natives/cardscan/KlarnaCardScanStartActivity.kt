/*
 * Starts the card scan screen for a result and turns its outcome into analytics events and one
 * value published on the shared CardScanResultDispatcher. onCreate calls startCardScan, builds
 * scanController from the session_id extra, and launches KlarnaCardScanActivity with this
 * activity's extras plus apiKey. onActivityResult maps the result code to events, publishes a
 * parsed card or null, and then finishes.
 */
package com.selviren.mobile.sdk.core.natives.cardscan

import app.analytics.AnalyticsEvent
import analytics.AnalyticsManager
import analytics.AnalyticsReporter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.getbouncer.cardscan.base.i_2
import analytics2.AnalyticsEvent as LogEvent
import logging.logEvent

class KlarnaCardScanStartActivity : Activity() {

    companion object {
        private const val REQUEST_CODE = 51234

        /**
         * Read only in onCreate and copied into the scan intent, so it has to be assigned before
         * this activity is created; a null value is passed on as is.
         */
        var apiKey: String? = null

        fun startCardScan(context: Context) {
            i_2.C(context)
        }
    }

    var scanController: AnalyticsManager? = null

    private fun parseCardDetails(data: Intent?): CreditCardDetails? {
        if (data == null) {
            return null
        }
        val cardNumber = data.getStringExtra("cardNumber")
        val expiryMonth = data.getStringExtra("expiryMonth")
        val expiryYear = data.getStringExtra("expiryYear")
        // A missing or blank number gives null, and the cvv is never filled in here, so a
        // published card carries at most its number, month and year.
        return if (cardNumber.isNullOrBlank()) null
        else CreditCardDetails(
            cardNumber = cardNumber,
            expiryMonth = expiryMonth,
            expiryYear = expiryYear,
            cvv = null
        )
    }

    /**
     * Does nothing until onCreate has created scanController.
     */
    private fun dispatchEvent(builder: LogEvent.Builder?) {
        scanController?.sendEvent(builder)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        startCardScan(this)
        val sessionId = intent.getStringExtra("session_id")
        scanController = AnalyticsManager(
            null,
            AnalyticsReporter.create(null, sessionId)
        )
        // The extras are copied first, so the apiKey put afterwards replaces any apiKey extra the
        // caller supplied.
        val scanIntent = Intent(this, KlarnaCardScanActivity::class.java)
        if (this.intent != null) {
            scanIntent.putExtras(this.intent)
        }

        scanIntent.putExtra("apiKey", apiKey)
        // When the activity is recreated from saved state, the scan already started is still
        // pending, so starting it again would open a second scan screen.
        if (savedInstanceState == null) {
            startActivityForResult(scanIntent, REQUEST_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes return here without publishing anything or finishing.
        if (!isCardScanRequest(requestCode)) {
            return
        }

        when (resultCode) {
            Activity.RESULT_OK -> {
                val creditCard = this.parseCardDetails(data)
                if (creditCard != null) {
                    // validate that the card number is present
                    val cardNumber = creditCard.cardNumber
                    if (!cardNumber.isNullOrBlank()) {
                        dispatchEvent(logEvent(null, AnalyticsEvent.CARD_SCANNING_SUCCESS))
                    }

                    // validate that the card expiry date is present
                    val expiryYear = creditCard.expiryYear
                    val expiryMonth = creditCard.expiryMonth
                    if (!expiryYear.isNullOrBlank() && !expiryMonth.isNullOrBlank()) {
                        dispatchEvent(logEvent(null, AnalyticsEvent.CARD_SCANNING_EXPIRATION_DETECTED))
                    }
                }

                // Published even when parsing gave null, so observers also receive null for an OK
                // result that has no usable number.
                val dispatcherInstance = CardScanResultDispatcher.getInstance()
                dispatcherInstance.publishResult(creditCard)
            }
            Activity.RESULT_CANCELED -> {
                dispatchEvent(logEvent(null, AnalyticsEvent.CARD_SCANNING_CLOSED_BY_USER))

                val dispatcherInstance = CardScanResultDispatcher.getInstance()
                dispatcherInstance.publishResult(null)
            }
            // camera permission was rejected
            KlarnaCardScanActivity.RESULT_CANCELED -> {
                dispatchEvent(logEvent(null, AnalyticsEvent.CARD_SCANNING_PERMISSION_REJECTED))

                val dispatcherInstance = CardScanResultDispatcher.getInstance()
                dispatcherInstance.publishResult(null)
            }
            else -> {
                // Any other result code publishes null and sends no analytics event.
                val dispatcherInstance = CardScanResultDispatcher.getInstance()
                dispatcherInstance.publishResult(null)
            }
        }
        // Reached for every card scan result, so the activity closes only after the observers have
        // been notified.
        finish()
    }

    private fun isCardScanRequest(requestCode: Int): Boolean {
        return requestCode == REQUEST_CODE
    }
}
