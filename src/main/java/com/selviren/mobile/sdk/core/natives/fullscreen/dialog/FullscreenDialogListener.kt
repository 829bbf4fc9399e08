package com.selviren.mobile.sdk.core.natives.fullscreen.dialog

import android.app.Dialog
import android.os.Bundle

/**
 * Fills a fullscreen dialog once it has been created.
 */
internal interface FullscreenDialogListener {
    fun onDialogCreated(dialog: Dialog, savedInstanceState: Bundle?)
}
