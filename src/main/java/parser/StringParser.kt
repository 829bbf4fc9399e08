/*
 * Passes strings through unchanged in both directions, so text resources can use the same parser
 * interface as structured data, and null maps to null.
 */
package parser

import com.selviren.mobile.sdk.core.di.SdkComponent
import support.PropertyDelegate

/**
 * Class for parsing and serializing the String object.
 */
internal class StringParser(parentComponent: SdkComponent?) :
    DataParser<String> {
    override var parentComponent: SdkComponent? by PropertyDelegate(parentComponent)

    override fun toJson(data: String?): String? {
        return data
    }

    override fun fromJson(json: String?): String? {
        return json
    }
}
