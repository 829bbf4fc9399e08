package com.ibm.youcamsdk.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import app.resources.ids.IdResources
import com.renvivel.perfectlib.SdkTestSupport
import com.renvivel.perfectlib.SurveyTestSupport
import logging.AppLog
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Collections

/**
 * The main screen's haircare survey sync, behind the licence: once the app's own init is through,
 * SkuManager syncs the survey and its progress and success reach the screen.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityHaircareSyncTest {
    private val logged = Collections.synchronizedList(ArrayList<String>())
    private val recorder = object : AppLog.LogHandler() {
        override fun handle(priority: Int, message: String, error: Throwable?) {
            logged.add(message)
        }
    }

    @After
    fun tearDown() {
        SdkTestSupport.release()
    }

    @Test
    fun start_syncsTheHaircareSurvey_andShowsItsProgress() {
        // The survey's folders as this test's application has them, then the app's own init.
        SdkTestSupport.initialize()
        SurveyTestSupport.freshProcess()
        SdkTestSupport.acceptInit()
        val shown = Collections.synchronizedList(ArrayList<String>())
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        // The screen installs its log handlers as it is created; the test listens beside them.
        AppLog.addHandler(recorder)
        controller.get().findViewById<TextView>(IdResources.progressStatusTextview).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                shown.add(s.toString())
            }
        })
        controller.start().resume().visible()

        SdkTestSupport.runUntil { logged.contains("[Haircare: onSyncComplete]") }

        assertTrue(shown.toString(), shown.contains("Haircare Sync Progress: 100%"))
        controller.pause().stop().destroy()
    }
}
