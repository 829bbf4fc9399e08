/*
 * Reads a Precondition for the config through AssetReader, with distinct error keys for failures
 * in the files directory and in bundled assets.
 */
package asset

import com.selviren.mobile.sdk.core.di.SdkComponent
import model.AssetName
import model.Precondition
import parser.DataParser

internal class ConfigPreconditionsAsset(
    parentComponent: SdkComponent?,
    assetParser: DataParser<Precondition>,
    private val assetName: AssetName
) : AssetReader<Precondition>(parentComponent, assetParser, assetName) {
    override val fileErrorKey: String
        get() = "failedToReadConfigPreconditionsFile"
    override val assetErrorKey: String
        get() = "failedToReadConfigPreconditionsAsset"
}
