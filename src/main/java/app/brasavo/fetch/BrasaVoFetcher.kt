package app.brasavo.fetch

import com.selviren.mobile.sdk.core.di.SdkComponent
import model.AssetName
import parser.DataParser

/**
 * Fetches the payments wrapper page as text.
 */
class BrasaVoFetcher(
    parentComponent: SdkComponent?,
    parser: DataParser<String>,
    assetName: AssetName
) : Fetcher<String>(parentComponent, parser, assetName)
