package parser

import com.selviren.mobile.sdk.core.di.SdkComponent

/**
 * Turns an asset's text into its data and back.
 */
interface DataParser<T> : SdkComponent {
    fun toJson(data: T?): String?
    fun fromJson(json: String?): T?
}
