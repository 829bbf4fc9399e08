/*
 * Locates and reads files in the app's internal files directory.
 */
package asset

import app.config.ApplicationHolder
import java.io.File
import java.io.IOException

internal object AppFiles {
    fun findFile(fileName: String): File? {
        val applicationContext = ApplicationHolder.getApp()?.applicationContext
        val file = applicationContext?.let { File(it.filesDir, fileName) }
        // Null when no application is registered or the file does not exist.
        return file?.takeIf { it.exists() }
    }

    /**
     * Reads through this method are serialized on this object's lock.
     */
    @Synchronized
    @Throws(IOException::class)
    fun readText(file: File): String = file.readText()
}
