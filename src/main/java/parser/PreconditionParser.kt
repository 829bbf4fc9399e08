/*
 * Converts Precondition objects to and from JSON through JsonMapper, and null input gives null.
 * Any conversion error is logged and returns null without sending an error event.
 */
package parser

import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.log.Logger
import model.Precondition
import support.JsonMapper
import support.PropertyDelegate

/**
 * Class for parsing and serializing the [Precondition] object.
 */
internal class PreconditionParser(parentComponent: SdkComponent?) :
    DataParser<Precondition> {
    override var parentComponent: SdkComponent? by PropertyDelegate(parentComponent)

    override fun toJson(data: Precondition?): String? {
        return data?.let {
            try {
                JsonMapper.toJson(it)
            } catch (e: Throwable) {
                // The message includes the object's string form, so its length grows with the
                // precondition's size.
                Logger.error(
                    this,
                    "Failed to convert precondition to json. Error: ${e.message}.\nContents: $it"
                )
                null
            }
        }
    }

    override fun fromJson(json: String?): Precondition? {
        return json?.let {
            try {
                JsonMapper.mapper().fromJson(it, Precondition::class.java)
            } catch (e: Throwable) {
                // The full input JSON is logged together with the error message.
                Logger.error(
                    this,
                    "Failed to convert json to precondition object. Error: ${e.message}.\nContents: $it"
                )
                null
            }
        }
    }
}
