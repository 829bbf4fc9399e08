/*
 * Receives SkuManager sync events and only logs them; progress is logged as a percentage, so a
 * progress of 0.5 prints as 50.0%, and nothing else is changed.
 */
package com.ibm.youcamsdk.ui

import logging.AppLog
import makeup.sku.SkuManager

class SkuSyncCallback : SkuManager.SyncCallback {
    override fun onSyncStarted() {
        AppLog.log("[MakeupActivity] SBarManager Sku Sync Started")
    }

    override fun onSyncFailed() {
        AppLog.log("[MakeupActivity] SBarManager Sku Sync Failed")
    }

    override fun onSyncComplete() {
        AppLog.log("[MakeupActivity] SBarManager Sku Sync Complete")
    }

    override fun onSyncProgress(progress: Double) {
        AppLog.log("[MakeupActivity] SBarManager Sku Sync Progess: ${(progress*100)}%")
    }
}
