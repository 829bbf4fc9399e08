/*
 * Copies a bundled asset into the app's private files directory and decides whether the stored
 * copy has fallen behind the bundled one. isAssetNewer parses the stored file and the asset with
 * PreconditionParser and compares their dates, while copyFromAssets overwrites the stored file
 * with the asset. Both methods catch every Throwable and only log it, so callers never see an
 * exception.
 */
package camera.assets

import android.content.Context
import asset.AppFiles
import asset.AssetFiles
import logging.Logger
import parser.PreconditionParser
import model.AssetName
import app.components.ComponentContext
import java.io.File

object AssetCopier {
    fun copyFromAssets(context: Context, assetName: AssetName?) {
        assetName ?: return

        try {
            // The old file is deleted first, so if opening or copying then fails, the stored file
            // may be missing or partly written.
            context.deleteFile(assetName.fileName)

            val inputStream = context.assets.open(assetName.assetPath, Context.MODE_PRIVATE)
            // The nested finally blocks close both streams even when copyTo throws, with the
            // output closed before the input.
            try {
                val outputStream = context.openFileOutput(assetName.fileName, Context.MODE_PRIVATE)
                try {
                    inputStream.copyTo(outputStream)
                } finally {
                    outputStream.close()
                }
            } finally {
                inputStream.close()
            }
        } catch (e: Throwable) {
            Logger.error(this, "Failed to copy from assets, error: "+e.message)
        }
    }

    // True when the copied file can't be parsed, or the bundled asset carries a later date than it.
    fun isAssetNewer(componentContext: ComponentContext?, context: Context, assetName: AssetName?): Boolean {
        // A null asset name is never reported as newer.
        assetName ?: return false

        try {
            val file = File(context.filesDir, assetName.fileName)
            // With no stored file there is nothing to compare against, so this reports false.
            if (!file.exists()) {
                return false
            }

            val preconditionParser = PreconditionParser(componentContext)

            // The asset is read and parsed only once the stored file has parsed successfully.
            val currentPrecondition = preconditionParser.parse(AppFiles.readText(file)) ?: return true
            val assetPrecondition = preconditionParser.parse(AssetFiles.readAsset(assetName.assetPath))

            // An unparseable asset or a missing date on either side yields false, and equal dates
            // also yield false.
            return if (assetPrecondition != null && currentPrecondition != null &&
                    assetPrecondition.date != null && currentPrecondition.date != null &&
                    assetPrecondition.date > currentPrecondition.date) {
                true
            } else {
                false
            }
        } catch (e: Throwable) {
            // Read or parse failures are logged and treated as not newer.
            Logger.error(this, "Failed to compare asset (${assetName.assetPath}) with file (${assetName.fileName}), error: "+e.message)
            return false
        }
    }
}
