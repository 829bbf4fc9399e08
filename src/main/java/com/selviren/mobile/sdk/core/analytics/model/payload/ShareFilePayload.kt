/*
 * Turns a file-share action into analytics parameters under the "shareFile" category: the file
 * name, details of a parsed data URI and a prefix of the raw URI string. Equality and hashing
 * cover all three constructor values, and create only forwards to the constructor.
 */
package com.selviren.mobile.sdk.core.analytics.model.payload

import com.selviren.mobile.sdk.core.util.DataUri

internal class ShareFilePayload(
    private val fileName: String?,
    private val dataUri: DataUri?,
    private val dataUriRawValue: String?
) : AnalyticsPayload {

    override val category: String = "shareFile"

    override val params: Map<String, Any?>
        get() {
            // The map is rebuilt on every read, and keys for null inputs are left out rather than
            // stored as null, so an all-null payload yields an empty map.
            return buildMap {
                if (fileName != null) {
                    put("fileName", fileName)
                }
                dataUri?.let { uri ->
                    put("mimeType", uri.mimeType)
                    // The flag goes in as the string "true" or "false", not as a Boolean.
                    put("base64", uri.isBase64.toString())
                    // The content and the raw URI are cut to their first 30 characters: a
                    // 2,000-character body is logged as its first 30, and shorter strings pass
                    // through unchanged.
                    put("content", uri.content.take(30))
                }
                if (dataUriRawValue != null) {
                    put("dataUri", dataUriRawValue.take(30))
                }
            }
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShareFilePayload) return false

        if (fileName != other.fileName) return false
        if (dataUri != other.dataUri) return false
        if (dataUriRawValue != other.dataUriRawValue) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fileName?.hashCode() ?: 0
        result = 31 * result + (dataUri?.hashCode() ?: 0)
        result = 31 * result + (dataUriRawValue?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ShareFilePayload(fileName=$fileName, dataUri=$dataUri, dataUriRawValue=$dataUriRawValue)"
    }

    companion object {
        fun create(fileName: String?, dataUri: DataUri?, dataUriRawValue: String?): ShareFilePayload {
            return ShareFilePayload(fileName, dataUri, dataUriRawValue)
        }
    }
}
