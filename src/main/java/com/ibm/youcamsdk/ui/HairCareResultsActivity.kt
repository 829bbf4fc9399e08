/*
 * Shows the saved selfie and the detected hair type, then lets the user go on to the survey or
 * leave. onCreate sets the layout first, because loadSelfieAndResults finds its views by id. That
 * method reads the selfie from the app-private file "selfie" and reads a HairTypeGroup from the
 * intent extra under HairCareConfig.typeKey. bindClickListeners makes back and "take again" finish
 * this screen. Continue forwards the same group to HaircareSurveyActivity with request code
 * levelTwo.
 */
package com.ibm.youcamsdk.ui

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.resources.ids.ColorIds
import app.resources.ids.IdResources
import app.resources.ids.LayoutIds
import camera.scan.HairCareConfig
import com.ibm.youcamsdk.ext.HairTypeGroup
import app.util.term
import java.util.Locale

class HairCareResultsActivity : AppCompatActivity() {

    private var hairTypeGroup: HairTypeGroup? = null

    private fun loadSelfieAndResults() {
        val intent = intent

        // openFileInput throws if no "selfie" file exists; use closes the stream after reading all
        // bytes.
        val selfieBytes = applicationContext.openFileInput("selfie").use { it.readBytes() }
        val selfieBitmap = BitmapFactory.decodeByteArray(selfieBytes, 0, selfieBytes.size)
        findViewById<ImageView>(IdResources.img_hair_care_selfie).setImageBitmap(selfieBitmap)

        // The nullable cast means a missing extra leaves hairTypeGroup null and skips the whole
        // icon and text block.
        hairTypeGroup = intent.getSerializableExtra(HairCareConfig.typeKey) as HairTypeGroup?
        hairTypeGroup?.let { group ->
            // Hair type icons are named "ht_<number>" with "/" replaced by "_"
            val drawableId = resources.getIdentifier("ht_" + group.number.lowercase(Locale.ROOT).replace("/", "_", true), "drawable", applicationContext.packageName)
            // Every group number must match a drawable. getIdentifier returns 0 when no name
            // matches, and getDrawable then throws.
            val ht_type_image: Drawable = resources.getDrawable(drawableId, null)
            findViewById<ImageView>(IdResources.img_hair_type_icon).setImageDrawable(ht_type_image)
            // Tints the hair type icon black.
            findViewById<ImageView>(IdResources.img_hair_type_icon).setColorFilter(ContextCompat.getColor(applicationContext, ColorIds.black))
            findViewById<TextView>(IdResources.hairTypeNumberTextView).text = group.number
            findViewById<TextView>(IdResources.hairTypeNameTextView).text = group.term()
        }

        bindClickListeners()
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(IdResources.cameraBackButton).setOnClickListener {
            finish()
        }
        findViewById<Button>(IdResources.btn_continue).setOnClickListener {
            val haircareSurveyIntent = Intent(applicationContext, HaircareSurveyActivity::class.java)
            // Passes on the group read from the intent, so the survey starts with the same hair
            // type.
            haircareSurveyIntent.putExtra(HairCareConfig.typeKey, hairTypeGroup)
            startActivityForResult(haircareSurveyIntent, HairCareConfig.levelTwo)
        }
        // "Take again" only finishes this screen, the same as the back button, to return to the
        // previous one.
        findViewById<TextView>(IdResources.takeAgainLinkTextView).setOnClickListener {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_hair_care_results)
        loadSelfieAndResults()
    }
}
