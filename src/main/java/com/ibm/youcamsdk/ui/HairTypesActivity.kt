/*
 * Lists every HairTypeGroup in a vertical RecyclerView and returns the one the user taps. Slidr
 * lets the user swipe down from the top to dismiss the screen. Tapping a group sets result code
 * HairCareConfig.levelOne, with the group under typeKey, then finishes with a slide animation.
 * Cancel finishes with no result.
 */
package com.ibm.youcamsdk.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.ids.AnimResources
import app.resources.ids.ColorIds
import app.resources.ids.IdResources
import app.resources.ids.LayoutIds
import app.ui.adapter.HairTypeAdapter
import camera.scan.HairCareConfig
import com.ibm.youcamsdk.ext.HairTypeGroup
import com.r0adkll.slidr.Slidr
import com.r0adkll.slidr.model.SlidrConfig
import com.r0adkll.slidr.model.SlidrPosition

class HairTypesActivity : AppCompatActivity() {
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var adapter: HairTypeAdapter
    /**
     * values() returns the enum constants in declaration order, and the adapter shows them in that
     * order.
     */
    private val hairTypeGroups = HairTypeGroup.values()

    private fun setupViews() {
        // Attaches swipe-to-dismiss from the top edge with sensitivity 2.0f, tinted with the
        // primary-dark and red colors.
        Slidr.attach(this, SlidrConfig.Builder()
                .primaryColor(ContextCompat.getColor(applicationContext, ColorIds.colorPrimaryDark))
                .secondaryColor(ContextCompat.getColor(applicationContext, ColorIds.red))
                .position(SlidrPosition.TOP)
                .sensitivity(2.0f)
                .build())

        layoutManager = LinearLayoutManager(this@HairTypesActivity)

        findViewById<RecyclerView>(IdResources.hairTypesRecyclerView).apply {
            // The label is needed because inside apply a bare layoutManager resolves to the
            // RecyclerView's own property.
            layoutManager = this@HairTypesActivity.layoutManager
            this@HairTypesActivity.adapter = HairTypeAdapter(hairTypeGroups).apply {
                // Cancel finishes without setResult, so the caller gets RESULT_CANCELED and its
                // levelOne check is skipped.
                setOnCancelClickListener {
                    finish()
                    overridePendingTransition(AnimResources.slide_from_top, AnimResources.slide_in_top)
                }
                setOnGroupClickListener { group, _ ->
                    setResult(HairCareConfig.levelOne, Intent().apply {
                        putExtra(HairCareConfig.typeKey, group)
                    })
                    finish()
                    overridePendingTransition(AnimResources.slide_from_top, AnimResources.slide_in_top)
                }
            }
            adapter = this@HairTypesActivity.adapter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_hair_types)
        setupViews()
    }
}
