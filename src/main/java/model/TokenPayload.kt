package model

import com.google.gson.annotations.SerializedName

/**
 * What a payment session's client token tells about the session: its middle part is this, as
 * base64-encoded JSON.
 */
data class TokenPayload(
    @SerializedName("session_id") val sessionId: String?,
    @SerializedName("merchant_id") val merchantId: String?,
    @SerializedName("purchase_country") val purchaseCountry: String?
)
