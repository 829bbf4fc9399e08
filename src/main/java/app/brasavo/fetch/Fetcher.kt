package app.brasavo.fetch

import app.config.ApplicationHolder
import com.selviren.mobile.sdk.core.di.SdkComponent
import model.AssetName
import parser.DataParser
import support.PropertyDelegate
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Fetches an asset from its URL and parses it; store keeps a copy in the app's files directory,
 * where the asset readers find it on the next start.
 */
open class Fetcher<T>(
    parentComponent: SdkComponent?,
    protected val parser: DataParser<T>,
    protected val assetName: AssetName
) : SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate(parentComponent)

    /**
     * Throws when the server can't be reached or answers with anything but 200.
     */
    @Throws(IOException::class)
    open fun fetch(url: String): T? {
        val connection = open(url, "GET")
        try {
            val text = connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
            return parser.fromJson(text)
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Returns false when there is no application (so no files directory) to keep the copy in.
     */
    @Throws(IOException::class)
    fun store(data: T): Boolean {
        val directory = ApplicationHolder.getApp()?.filesDir ?: return false
        val text = parser.toJson(data) ?: return false
        // Written beside the copy and then moved over it, so a reader never sees half a file.
        val temporary = File.createTempFile(assetName.fileName, ".tmp", directory)
        temporary.writeText(text)
        if (!temporary.renameTo(File(directory, assetName.fileName))) {
            temporary.delete()
            return false
        }
        return true
    }

    @Throws(IOException::class)
    protected fun open(url: String, method: String): HttpURLConnection {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.connectTimeout = TIMEOUT_MS
        connection.readTimeout = TIMEOUT_MS
        val status = connection.responseCode
        if (status != HttpURLConnection.HTTP_OK) {
            connection.disconnect()
            throw IOException("$method $url answered $status")
        }
        return connection
    }

    companion object {
        private const val TIMEOUT_MS = 10_000
    }
}
