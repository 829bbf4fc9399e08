/*
 * Dialog button listener that only logs a storage denial; onRequestPermissionsResult uses its
 * shared instance as the cancel action.
 */
package com.ibm.youcamsdk.ui

import android.content.DialogInterface

import logging.AppLog

class StorageDeniedListener : DialogInterface.OnClickListener {
    companion object{
        val instance = StorageDeniedListener()
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        AppLog.log("User did not grant write storage access")
    }
}
