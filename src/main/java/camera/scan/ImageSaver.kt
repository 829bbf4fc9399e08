/*
 * Writes bitmaps as full-quality JPEG files and builds timestamped file names in the public DCIM
 * directory. After a successful write, the file is passed to the media scanner so gallery apps can
 * see it.
 */
package camera.scan

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Environment
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale

object ImageSaver {
    private const val TAG = "SaveImageUtility"

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
     */
    private val dateFormat = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat {
            return SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US)
        }
    }

    fun saveBitmap(context: Context, bitmap: Bitmap, dest: File): Boolean {
        return try {
            FileOutputStream(dest).use {
                // Returning here still closes the stream through use, and it skips the media scan.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)) return false
                MediaScannerConnection.scanFile(context, arrayOf(dest.absolutePath), null, null)
            }
            true
        } catch (e: Exception) {
            Log.e(TAG, "compressBitmap failed", e)
            false
        }
    }

    fun createImageFile(extension: String): File {
        // The name uses the current time to the millisecond, and this method does not create the
        // directory.
        return File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "${dateFormat.get()!!.format(System.currentTimeMillis())}.$extension")
    }
}
