/*
 * Reads the ConfigFile resource through AssetReader and reports read failures under separate keys
 * for the files directory and for bundled assets.
 */
package asset

import com.selviren.mobile.sdk.core.io.configuration.model.ConfigFile
import com.selviren.mobile.sdk.core.di.SdkComponent
import model.AssetName
import parser.DataParser

internal class ConfigFileAsset(
    parentComponent: SdkComponent?,
    parser: DataParser<ConfigFile>,
    private val assetName: AssetName
) : AssetReader<ConfigFile>(parentComponent, parser, assetName) {
    override val fileErrorKey: String
        get() = "failedToReadConfigFile"
    override val assetErrorKey: String
        get() = "failedToReadConfigAsset"
}
