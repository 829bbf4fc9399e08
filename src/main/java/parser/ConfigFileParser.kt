/*
 * Converts ConfigFile objects to and from JSON through JsonMapper, and null input maps to null. A
 * conversion error is logged and returns null, and only parse failures are also sent as an error
 * event.
 */
package parser

import com.selviren.mobile.sdk.core.io.configuration.model.ConfigFile
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.di.errorEvent as createError
import com.selviren.mobile.sdk.core.di.sendEvent as reportError
import com.selviren.mobile.sdk.core.log.Logger
import model.AssetName
import support.JsonMapper
import support.PropertyDelegate

/**
 * Class for parsing and serializing the [ConfigFile] object.
 */
internal class ConfigFileParser(parentComponent: SdkComponent?) : DataParser<ConfigFile> {
    override var parentComponent: SdkComponent? by PropertyDelegate(parentComponent)

    /**
     * Null data skips the mapper entirely and returns null.
     */
    override fun toJson(data: ConfigFile?): String? {
        return data?.let {
            try {
                JsonMapper.toJson(it)
            } catch (e: Throwable) {
                Logger.error(
                    this,
                    "Failed to convert ${AssetName.CONFIG_FILE.fileName} to json, error: ${e.message}"
                )
                null
            }
        }
    }

    /**
     * Malformed text ends in the catch and returns null, so callers get the same result as for
     * null input and cannot tell the two apart.
     */
    override fun fromJson(json: String?): ConfigFile? {
        return json?.let {
            try {
                JsonMapper.mapper().fromJson(it, ConfigFile::class.java)
            } catch (e: Throwable) {
                Logger.error(
                    this,
                    "Failed to parse ${AssetName.CONFIG_FILE.fileName}, error: ${e.message}"
                )
                // The event carries the same message that was logged.
                reportError(createError("failedToParseConfig", "Failed to parse ${AssetName.CONFIG_FILE.fileName}, error: ${e.message}"))
                null
            }
        }
    }
}
