/*
 * Answers intercepted card-scan requests from web content. A check request gets a reply built from
 * whether scanning is supported. A start request launches the scanning activity and blocks its
 * thread until onCardScanResult delivers details. The two sides share the response field and a
 * CountDownLatch: onCardScanResult stores the response and counts the latch down, and
 * interceptCardScanStart awaits the latch before building its reply. Support is checked again on
 * every request and needs a camera, the card-scanning API feature and the configuration flag.
 */
package com.selviren.mobile.sdk.core.webview.clients

import app.analytics.AnalyticsEvent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.webkit.WebResourceResponse
import com.selviren.mobile.sdk.core.communication.CardScanResponse
import com.selviren.mobile.sdk.core.natives.cardscan.CardScanObserver
import com.selviren.mobile.sdk.core.natives.cardscan.CardScanResultDispatcher
import com.selviren.mobile.sdk.core.natives.cardscan.CreditCardDetails
import com.selviren.mobile.sdk.core.natives.cardscan.KlarnaCardScanStartActivity
import com.selviren.mobile.sdk.core.di.SdkComponent as ComponentContext
import com.selviren.mobile.sdk.core.di.createErrorEvent
import com.selviren.mobile.sdk.core.di.createEvent
import com.selviren.mobile.sdk.core.di.sendEvent
import config.ConfigManager
import com.selviren.mobile.sdk.core.log.Logger
import support.CameraSupport
import java.util.concurrent.CountDownLatch

internal open class CardScanWebViewClient(componentContext: ComponentContext?, val context: Context) : BaseWebViewClient(componentContext), CardScanObserver {

    /**
     * Holds the latest scan result. It is cleared before each start so an earlier result is not
     * returned, and it stays null if building the new one throws.
     */
    private var response: CardScanResponse? = null
    /**
     * Volatile so that a latch replaced in interceptCardScanStart is seen by other threads,
     * including the one that calls onCardScanResult.
     */
    @Volatile
    private var latch = CountDownLatch(1)

    /**
     * Returns false when any check fails. If a check throws, the error is logged and sent as an
     * analytics error event instead of propagating. The injected config manager is used when
     * present, and the default ConfigManager otherwise.
     */
    private fun isCardScanningSupported(): Boolean {
        var result = false
        try {
            if (CameraSupport.hasCamera() &&
                (apiFeaturesManager?.isFeatureEnabled("card-scanning", 1) == true) &&
                (configManager ?: ConfigManager.getDefault()).getConfigFile()?.isCardScanningEnabled == true) {
                result = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
            }
        } catch (throwable: Throwable) {
            val errorMessage = "Failed to check if card scanning is supported, exception: ${throwable.message}"
            Logger.e(this, errorMessage)
            sendEvent(this, createErrorEvent(this, "failedToCheckIfCardScanningIsSupported", errorMessage))
        }

        return result
    }

    /**
     * A null details object still yields a response with every field null, so the waiting request
     * gets an empty result rather than none.
     */
    override fun onCardScanResult(creditCardDetails: CreditCardDetails?) {
        try {
            response = creditCardDetails?.let { details ->
                CardScanResponse(
                    null,
                    cardNumber = details.getCardNumberText(),
                    expiryMonth = details.getExpiryMonthText(),
                    expiryYear = details.getExpiryYearText(),
                    cvv = details.getCvvText()
                )
            } ?: CardScanResponse(null, null, null, null, null)
        } catch (throwable: Throwable) {
            val errorMessage = "Failed to create card scanning result response, exception: ${throwable.message}"
            Logger.e(this, errorMessage)
            sendEvent(this, createErrorEvent(this, "failedToProcessCardScanning", errorMessage))
        }
        // Counted down even when building the response threw, so the blocked start request is
        // released either way.
        latch.countDown()
    }

    override fun interceptCardScanCheck(url: String?): WebResourceResponse? {
        return createResponse(url, isCardScanningSupported())
    }

    override fun interceptCardScanStart(url: String?): WebResourceResponse? {
        if (isCardScanningSupported()) {
            response = null
            try {
                sendEvent(this, createEvent(this, AnalyticsEvent.CARD_SCANNING_REQUESTED))
                // A latch already counted down by an earlier scan is replaced before the scan starts,
                // so await waits for this scan's result.
                if (latch.count == 0L) {
                    latch = CountDownLatch(1)
                }
                // Registering as an observer before the activity launches lets a result delivered
                // early still reach this client.
                CardScanResultDispatcher.getInstance().addObserver(this)
                KlarnaCardScanStartActivity.startCardScan(context)
                val intent = Intent(context, KlarnaCardScanStartActivity::class.java)
                intent.putExtra("session_id", analyticsManager?.sessionId)
                context.startActivity(intent)
                // Blocks with no timeout until onCardScanResult counts down. If an earlier step
                // throws, the wait is skipped and the reply is built from a null response.
                latch.await()
            } catch (throwable: Throwable) {
                val errorMessage = "Failed to start card scanning, exception: ${throwable.message}"
                Logger.e(this, errorMessage)
                sendEvent(this, createErrorEvent(this, "failedToProcessCardScanning", errorMessage))
            }

            return createResponse(url, response)
        }
        // Unsupported scanning builds no response at all and returns null.
        return null
    }
}
