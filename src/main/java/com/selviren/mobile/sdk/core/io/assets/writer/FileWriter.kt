package com.selviren.mobile.sdk.core.io.assets.writer

import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon
import java.io.File

/**
 * File writer that overwrites content as text to local persisted data file.
 * File reference can be retrieved for separate writes if needed and then use [writeText] method directly.
 */
internal object FileWriter {

    /**
     * Get reference to persisted file so that an update to the file can be made.
     */
    fun getFile(fileName: String): File? {
        // Unlike FileReader.getFile, this does not check existence, so the first write can create
        // the file.
        KlarnaMobileSDKCommon.getContext()?.applicationContext?.let { applicationContext ->
            return File(applicationContext.filesDir, fileName)
        }
        return null
    }

    @Synchronized
    fun writeText(file: File?, content: String): Boolean {
        // Overwrites the whole file. False only for a null file; write errors throw instead.
        file?.let { it.writeText(content) } ?: return false
        return true
    }

    @Synchronized
    fun writeBytes(file: File?, content: ByteArray): Boolean {
        file?.let { it.writeBytes(content) } ?: return false
        return true
    }
}
