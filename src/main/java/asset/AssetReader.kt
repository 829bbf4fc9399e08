/*
 * Loads one named resource from the app files directory or from bundled assets, parses it with the
 * supplied parser, and pairs the parsed value with the raw text. Subclasses supply only the two
 * error keys. A read failure is logged and sent as an error event, then treated like an absent
 * source, while parse exceptions are swallowed without a report.
 */
package asset

import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.di.errorEvent as createError
import com.selviren.mobile.sdk.core.di.sendEvent as reportError
import com.selviren.mobile.sdk.core.log.Logger
import model.AssetName
import model.ParseResult
import parser.DataParser
import support.PropertyDelegate

internal abstract class AssetReader<T>(
    parentComponent: SdkComponent?,
    private val parser: DataParser<T>,
    private val assetName: AssetName
) : SdkComponent {
    override var parentComponent: SdkComponent? by PropertyDelegate(parentComponent)

    protected abstract val assetErrorKey: String
    protected abstract val fileErrorKey: String

    private fun reportAssetError(message: String?) {
        val errorText = "Failed to read ${assetName.assetsName} file from assets, error: $message"
        Logger.error(this, errorText)
        reportError(createError(assetErrorKey, errorText))
    }

    private fun reportFileError(message: String?) {
        val errorText = "Failed to read ${assetName.fileName} file from file system, error: $message"
        Logger.error(this, errorText)
        reportError(createError(fileErrorKey, errorText))
    }

    /**
     * A missing file returns null without any report. Only exceptions thrown during lookup or
     * reading are reported, under fileErrorKey.
     */
    private fun readFromFile(): String? {
        return try {
            AppFiles.findFile(assetName.fileName)?.let {
                AppFiles.readText(it)
            }
        } catch (e: Throwable) {
            reportFileError(e.message)
            null
        }
    }

    private fun readFromAssets(): String? {
        return try {
            AssetFiles.readAsset(assetName.assetsName)
        } catch (e: Throwable) {
            reportAssetError(e.message)
            null
        }
    }

    /**
     * A null json is still handed to the parser, so the outcome for an absent source depends on
     * that parser. A null parse result also yields null.
     */
    fun loadFromFile(): ParseResult<T>? {
        return try {
            val json = readFromFile()
            parser.fromJson(json)?.let { ParseResult(data = it, json = json) }
        } catch (ignored: Throwable) {
            null
        }
    }

    fun loadFromAssets(): ParseResult<T>? {
        return try {
            val json = readFromAssets()
            parser.fromJson(json)?.let { ParseResult(data = it, json = json) }
        } catch (ignored: Throwable) {
            null
        }
    }
}
