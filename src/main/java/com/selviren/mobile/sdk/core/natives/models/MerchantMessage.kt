package com.selviren.mobile.sdk.core.natives.models

import com.selviren.mobile.sdk.core.log.Logger
import org.json.JSONObject
import support.JsonMapper

/**
 * Both parsed views are computed on first access only, so a malformed body is logged once per view
 * rather than on every read.
 */
internal data class MerchantMessage(
    val name: String,
    val body: String,
    val isError: Boolean,
    val isFatal: Boolean
) {
    /**
     * Parse JSON body string into a Map<String, Any?> object lazily
     */
    val parsedMap: Map<String, Any?> by lazy {
        // Never null: a parse failure or a body that is not a JSON object yields an empty map.
        try {
            JsonMapper.mapper.fromJson(body, Map::class.java) as? Map<String, Any?>
        } catch (throwable: Throwable) {
            Logger.e(this, "Failed to parse Map<String, Any?> object from body: $body. Error: $throwable")
            null
        } ?: emptyMap()
    }

    /**
     * Parse JSON body string into a JSONObject lazily
     */
    val parsedJson: JSONObject? by lazy {
        // Null when the body is not a valid JSON object.
        try {
            JSONObject(body)
        } catch (throwable: Throwable) {
            Logger.e(this, "Failed to parse JSON object from body: $throwable")
            null
        }
    }

    companion object {
        /**
         * Create a MerchantMessage instance base on a map, null if creation fails.
         */
        fun from(params: Map<String, String?>): MerchantMessage? {
            // name, body and isError are required. String.toBoolean() is true only for "true" in
            // any case, so "yes" gives isError = false rather than a missing value.
            val name = params["name"]
            val body = params["body"]
            val isError = params["isError"]?.toBoolean()
            // isFatal param is optional
            val isFatal = params["isFatal"]?.toBoolean() ?: false

            return if (name != null && body != null && isError != null) {
                MerchantMessage(name, body, isError, isFatal)
            } else {
                Logger.e(this, "Failed to create merchant message object. One of these values is missing: name: $name, body: $body, isError: $isError")
                null
            }
        }
    }

}
