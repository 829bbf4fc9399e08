package asset

import com.selviren.mobile.sdk.core.di.SdkComponent
import model.AssetName
import parser.DataParser

/**
 * BrasaVo reader. The plain text is returned unparsed, and failures are reported per source.
 */
internal class BrasaVoAsset(
    parentComponent: SdkComponent?,
    parser: DataParser<String>,
    private val assetName: AssetName
) : AssetReader<String>(parentComponent, parser, assetName) {
    override val fileErrorKey: String
        get() = "failedToReadBrasaVoFile"
    override val assetErrorKey: String
        get() = "failedToReadBrasaVoAsset"
}
