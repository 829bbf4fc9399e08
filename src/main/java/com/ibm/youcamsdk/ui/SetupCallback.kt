/*
 * Receives SkuManager's setup result and only logs success or the error message, changing no
 * state.
 */
package com.ibm.youcamsdk.ui

import logging.AppLog
import makeup.sku.SkuManager

class SetupCallback : SkuManager.InitListener{

    override fun onSuccess() {
        AppLog.log("[MakeupActivity] SBarManager Setup Complete Successful")
    }

    override fun onError(message: String) {
        AppLog.log("[MakeupActivity] SBarManager Setup Complete Fail: $message")
    }
}
