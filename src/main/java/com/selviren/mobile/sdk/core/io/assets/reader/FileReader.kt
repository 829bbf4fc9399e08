package com.selviren.mobile.sdk.core.io.assets.reader

import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon
import java.io.File

/**
 * File reader that is meant to read content as String of local persisted data file.
 */
internal object FileReader {

    /**
     * Get reference to persisted file, or null if it doesn't exist.
     */
    fun getFile(fileName: String): File? {
        // Null both when there is no context and when the file is absent.
        KlarnaMobileSDKCommon.getContext()?.applicationContext?.let { applicationContext ->
            val file = File(applicationContext.filesDir, fileName)
            if (file.exists()) return file
        }
        return null
    }

    /**
     * Locks the FileReader object only, not FileWriter.
     */
    @Synchronized
    fun readText(file: File): String {
        return file.readText()
    }
}
