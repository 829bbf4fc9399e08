package com.ibm.youcamsdk.ui

import android.Manifest
import android.content.Intent
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.resources.ids.IdResources
import camera.scan.HairCareConfig
import com.ibm.youcamsdk.ext.HairTypeGroup
import com.renvivel.perfectlib.SdkTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCamera
import java.io.File
import java.time.Duration
import java.util.concurrent.CountDownLatch

/**
 * The hair scan screen as a user meets it behind the licence, with the camera granted: the intro,
 * the three scan steps fed by the camera's preview frames (each step's picture taken when its
 * quality check is good and the pose hint's countdown ends), the analysis and the results screen
 * with the front selfie; a type picked by hand; and back to the intro.
 */
@RunWith(RobolectricTestRunner::class)
class HaircareActivityTest {
    private lateinit var controller: ActivityController<HaircareActivity>
    private lateinit var activity: HaircareActivity

    @Before
    fun setUp() {
        SdkTestSupport.initialize()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        for (id in 0..1) {
            ShadowCamera.addCameraInfo(id, Camera.CameraInfo().apply {
                facing = if (id == 1) Camera.CameraInfo.CAMERA_FACING_FRONT else Camera.CameraInfo.CAMERA_FACING_BACK
                orientation = 270
            })
        }
        controller = Robolectric.buildActivity(HaircareActivity::class.java).setup()
        activity = controller.get()
        SdkTestSupport.runUntil { activity.hairCare != null }
        // The preview surface appears: the screen starts the camera.
        val surface = activity.findViewById<SurfaceView>(IdResources.cameraSurfaceView)
        shadowOf(surface).fakeSurfaceHolder.callbacks.forEach { it.surfaceCreated(surface.holder) }
        SdkTestSupport.runUntil { activity.camera != null && activity.previewWidth > 0 }
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        SdkTestSupport.release()
    }

    @Test
    fun opens_atTheIntro() {
        assertEquals(View.VISIBLE, activity.findViewById<View>(IdResources.introPopupView).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(IdResources.stepTextView).visibility)
    }

    @Test
    fun scan_ofTheThreeSides_opensTheResultsWithTheTypeAndTheFrontSelfie() {
        activity.findViewById<View>(IdResources.getStartedButton).performClick()
        assertEquals("Step 1 of 3", activity.findViewById<TextView>(IdResources.stepTextView).text.toString())

        // Each step: frames of the pose it asks for until its countdown ends and the picture is taken.
        for ((step, pose) in listOf("Step 1 of 3" to Pose.FRONT, "Step 2 of 3" to Pose.LEFT, "Step 3 of 3" to Pose.RIGHT)) {
            assertEquals(step, activity.findViewById<TextView>(IdResources.stepTextView).text.toString())
            waitFor { sendFrame(pose); stepText() != step }
        }

        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val results = shadowOf(activity).nextStartedActivity
        assertEquals(HairCareResultsActivity::class.java.name, results.component!!.className)
        assertNotNull(results.getSerializableExtra(HairCareConfig.typeKey) as HairTypeGroup?)
        assertTrue(File(activity.filesDir, "selfie").length() > 0)
    }

    @Test
    fun chooseByHand_opensTheSurveyWithThePickedType() {
        activity.findViewById<View>(IdResources.manuallyChooseButton).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(HairTypesActivity::class.java.name, picker.intent.component!!.className)

        shadowOf(activity).receiveResult(picker.intent, HairCareConfig.levelOne,
            Intent().putExtra(HairCareConfig.typeKey, HairTypeGroup.T2B_T2C))
        shadowOf(Looper.getMainLooper()).idle()

        val survey = shadowOf(activity).nextStartedActivityForResult
        assertEquals(HaircareSurveyActivity::class.java.name, survey.intent.component!!.className)
        assertEquals(HairTypeGroup.T2B_T2C, survey.intent.getSerializableExtra(HairCareConfig.typeKey))
    }

    @Test
    fun back_fromAStep_returnsToTheIntro() {
        activity.findViewById<View>(IdResources.getStartedButton).performClick()
        assertEquals(View.GONE, activity.findViewById<View>(IdResources.introPopupView).visibility)

        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.VISIBLE, activity.findViewById<View>(IdResources.introPopupView).visibility)
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun back_duringTheCountdown_thenGetStarted_scansAgain() {
        activity.findViewById<View>(IdResources.getStartedButton).performClick()
        val hints = activity.findViewById<FrameLayout>(IdResources.poseHintContainerView)
        waitFor { sendFrame(Pose.FRONT); hints.childCount == 2 }

        activity.onBackPressed()
        activity.findViewById<View>(IdResources.getStartedButton).performClick()

        waitFor { sendFrame(Pose.FRONT); stepText() != "Step 1 of 3" }
        assertEquals("Step 2 of 3", stepText())
    }

    @Test
    fun scan_ofABrightHeadOfHair_opensTheResultsWithTheGroupTheAnalysisNamed() {
        activity.findViewById<View>(IdResources.getStartedButton).performClick()
        for ((step, pose) in listOf("Step 1 of 3" to Pose.FRONT, "Step 2 of 3" to Pose.LEFT, "Step 3 of 3" to Pose.RIGHT)) {
            waitFor { sendFrame(pose, 80); stepText() != step }
        }

        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        // Light hair on every side: HT4C with its neighbour HT4B, the group 4B/4C.
        assertEquals(HairTypeGroup.T4B_T4C, shadowOf(activity).nextStartedActivity.getSerializableExtra(HairCareConfig.typeKey))
    }

    private fun stepText() = activity.findViewById<TextView>(IdResources.stepTextView).text.toString()

    /** Which way the face in a frame looks, as the hair care quality check reads it. */
    private enum class Pose { FRONT, LEFT, RIGHT }

    /**
     * A preview frame of the camera's size: a well lit face in the middle, lit evenly for FRONT and
     * on one side for LEFT and RIGHT (the quality check's pose rule), each luma lifted by light (up
     * to 255), handed to the preview callback on the camera's thread as the camera would.
     */
    private fun sendFrame(pose: Pose, light: Int = 0) {
        val width = activity.previewWidth
        val height = activity.previewHeight
        val data = ByteArray(width * height * 3 / 2) { 128.toByte() }
        for (y in 0 until height) {
            for (x in 0 until width) {
                val luma = when (pose) {
                    Pose.FRONT -> 160
                    Pose.LEFT -> if (x < width / 2) 40 else 220
                    Pose.RIGHT -> if (x < width / 2) 220 else 40
                }
                data[y * width + x] = (luma + light).coerceAtMost(255).toByte()
            }
        }
        val camera = activity.camera!!
        val sent = CountDownLatch(1)
        Handler(activity.session!!.looper).post {
            shadowOf(camera).invokePreviewCallback(data)
            sent.countDown()
        }
        sent.await()
    }

    /** Runs the screen (its looper and its timers) until the condition holds. */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.nanoTime() + Duration.ofSeconds(SdkTestSupport.TIMEOUT_SECONDS).toNanos()
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
            assertTrue("timed out", System.nanoTime() < deadline)
        }
    }
}
