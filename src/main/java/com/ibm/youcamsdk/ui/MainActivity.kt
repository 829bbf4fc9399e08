/*
 * Sets up the start screen. It turns on SDK logcat output and installs a log handler, then
 * initializes SkuManager with three listeners: one for the init result, one for SKU sync and one
 * for haircare sync. Both sync listeners report progress into the same status TextView and
 * ProgressBar, so whichever reports last decides what is shown. The makeup and haircare buttons
 * are enabled only when the SKU sync completes, and their clicks start MakeupActivity or
 * HaircareActivity.
 */
package com.ibm.youcamsdk.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import logging.AppLog
import makeup.sku.SkuManager
import app.resources.ids.IdResources
import app.resources.ids.LayoutIds
import app.util.showToast

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before every findViewById below, including those in the sync callbacks, or the
        // lookups find no views and return null.
        setContentView(LayoutIds.activity_main)

        SkuManager.logcatEnabled = true

        AppLog.install(AppLog.LogHandler())
        SkuManager.initWithCallbacks(this, object : SkuManager.InitListener {
            override fun onSuccess() {
                AppLog.log("[onSuccess]")
                this@MainActivity.showToast("SDK initialized")
            }
            override fun onError(errorMessage: String) {
                AppLog.log("[onError]")
                this@MainActivity.showToast("SDK init failed")
            }
        }, object : SkuManager.SyncCallback {
            override fun onSyncStarted() {
                AppLog.log("[onSyncStarted]")
                this@MainActivity.showToast("SKU sync started")
            }
            override fun onSyncProgress(progress: Double) {
                val status = findViewById<TextView>(IdResources.progressStatusTextview)
                // Progress is scaled by 100 and truncated by toInt, so 0.456 shows as 45%. The !!
                // makes a missing view throw instead of being skipped.
                status!!.text = "SKU Sync Progress: ${(100 * progress).toInt()}%"

                val progressBar = findViewById<ProgressBar>(IdResources.progressBar)
                progressBar!!.progress = (100 * progress).toInt()
            }
            override fun onSyncComplete() {
                AppLog.log("[onSyncComplete]")
                this@MainActivity.showToast("SKU sync complete")

                // Only this callback enables the two buttons and hides the bar. A haircare sync
                // success shows a toast but leaves the buttons and progress bar unchanged.
                findViewById<TextView>(IdResources.progressStatusTextview)!!.text = "Data Sync Complete."
                findViewById<ProgressBar>(IdResources.progressBar)?.visibility = View.GONE
                findViewById<Button>(IdResources.btn_main_makeupview)?.isEnabled = true
                findViewById<Button>(IdResources.btn_main_haircareview)?.isEnabled = true
            }
            override fun onSyncFailed() {
                AppLog.log("[SKU: onSyncFailed]")
                this@MainActivity.showToast("SKU sync failed")
            }
        }, object : SkuManager.HaircareSyncCallback {
            //HAIRCARE syncing
            override fun onSyncProgress(progress: Double) {
                val status = findViewById<TextView>(IdResources.progressStatusTextview)
                // Writes to the same status view and bar as the SKU progress callback, overwriting
                // its text and value.
                status!!.text = "Haircare Sync Progress: ${(100 * progress).toInt()}%"

                val progressBar = findViewById<ProgressBar>(IdResources.progressBar)
                progressBar!!.progress = (100 * progress).toInt()
            }
            override fun onSyncSuccess() {
                AppLog.log("[Haircare: onSyncComplete]")
                this@MainActivity.showToast("Haircare sync complete")
            }
            override fun onSyncFailure() {
                AppLog.log("[Haircare: onSyncFailed]")
                this@MainActivity.showToast("Haircase sync failed")
            }

        })

        // With ?., a layout lacking this button simply gets no listener and raises no error.
        findViewById<Button>(IdResources.btn_main_makeupview)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                openMakeupActivity()
            }
        })
        findViewById<Button>(IdResources.btn_main_haircareview)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                openHaircareActivity()
            }
        })
    }

    private fun openHaircareActivity() {
        val intent = Intent(this, HaircareActivity::class.java)
        startActivity(intent)
    }

    private fun openMakeupActivity() {
        val intent = Intent(this, MakeupActivity::class.java)
        startActivity(intent)
    }


}
