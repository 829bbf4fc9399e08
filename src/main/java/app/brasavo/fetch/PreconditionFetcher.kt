package app.brasavo.fetch

import com.selviren.mobile.sdk.core.di.SdkComponent
import model.AssetName
import model.Precondition
import parser.DataParser
import java.io.IOException

/**
 * Asks the server, without downloading the asset, which entity tag the asset at the URL has now.
 */
class PreconditionFetcher(
    parentComponent: SdkComponent?,
    parser: DataParser<Precondition>,
    assetName: AssetName
) : Fetcher<Precondition>(parentComponent, parser, assetName) {

    @Throws(IOException::class)
    override fun fetch(url: String): Precondition? {
        val connection = open(url, "HEAD")
        try {
            return Precondition(eTag = connection.getHeaderField("ETag"))
        } finally {
            connection.disconnect()
        }
    }
}
