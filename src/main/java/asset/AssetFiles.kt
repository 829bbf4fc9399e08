/*
 * Reads a bundled asset as UTF-8 text, and returns null when no application is available.
 */
package asset

import android.content.res.AssetManager
import app.config.ApplicationHolder
import java.io.IOException
import java.io.InputStreamReader

internal object AssetFiles {
    @Throws(IOException::class)
    fun readAsset(assetName: String): String? {
        val applicationContext = ApplicationHolder.getApp()?.applicationContext
        // use closes the stream even if reading throws, and a missing asset makes open throw.
        return applicationContext?.assets?.open(assetName, AssetManager.ACCESS_UNKNOWN)?.use {
            InputStreamReader(it, Charsets.UTF_8).readText()
        }
    }
}
