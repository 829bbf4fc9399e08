/*
 * Runs a guided camera hair scan: it asks for camera permission, starts the hair analysis engine
 * on a live preview, walks the user through face-side capture steps and then opens a results
 * screen. Preview frames go from the CameraHandler callback into hairCare, whose quality checks
 * update a status banner and, when capture is possible, add a countdown pose indicator. When that
 * countdown ends, onFinished takes a picture, stores it per side and advances currentStep. The
 * Analyze step fetches a report, saves the front photo and starts the results activity. Users can
 * also pick a hair type by hand, which leads to the survey activity through onActivityResult.
 */
package com.ibm.youcamsdk.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.hardware.Camera
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children

import app.resources.ids.AnimResources
import app.resources.ids.ColorIds
import app.resources.ids.IdResources
import app.resources.ids.LayoutIds
import app.resources.ids.StringIds
import app.scan.mapping.CameraHandler
import app.scan.mapping.PoseIndicatorView

import camera.scan.HairCareConfig
import camera.scan.HairScanStep
import camera.scan.PermissionHelper
import camera.scan.directionText
import camera.scan.faceSide
import camera.scan.nextStep
import camera.scan.stepText
import camera.scan.timeSeconds

import com.ibm.youcamsdk.ext.HairTypeGroup
import app.util.canCapture
import app.util.getGroup
import app.util.string
import com.renvivel.perfectlib.CameraFrame
import com.renvivel.perfectlib.CameraView
import com.renvivel.perfectlib.HairAnalysisData
import com.renvivel.perfectlib.HairCare
import com.renvivel.perfectlib.HairCareQualityCheck
import com.renvivel.perfectlib.PerfectLib

import java.io.ByteArrayOutputStream
import java.io.File

import fragments.HaircareSurveyFragment

import logging.AppLog

import makeup.sku.SkuManager

/**
 * Scan state lives in currentStep, startupDone and poseHintVisible, and every UI change goes
 * through setStep so that the views always match currentStep.
 */
class HaircareActivity : BaseActivity(), PoseIndicatorView.Listener, PermissionHelper.PermissionsListener {
    /**
     * Stays false until the three-second startup timer of the front scan ends; until then every
     * quality check is shown as bad.
     */
    private var startupDone = false
    private var currentStep: HairScanStep = HairScanStep.Intro
    /**
     * Keyed by face side, so capturing the same side again replaces the earlier bitmap; only the
     * FRONT entry is read later.
     */
    private val capturedPhotos = mutableMapOf<HairCare.FaceSide, Bitmap>()

    /**
     * True while the countdown indicator is in the pose hint container; it blocks a second
     * countdown from being added and stops quality updates from overwriting the banner
     * mid-countdown.
     */
    private var poseHintVisible = false

    private var permissionFlow: PermissionHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A launch carrying the exit flag as true closes the activity at once, before any view or
        // camera setup runs.
        if (intent.hasExtra(HairCareConfig.exitKey) && intent.getBooleanExtra(HairCareConfig.exitKey, false)) {
            finish()
            return
        }

        // requestWindowFeature must run before setContentView, so these window calls come before
        // the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        supportActionBar?.hide()

        val view = LayoutInflater.from(this).inflate(LayoutIds.activity_haircare, null, false)
        setContentView(view)

        view.findViewById<ImageView>(IdResources.cameraBackButton).setOnClickListener {
            onBackPressed()
        }

        permissionFlow = PermissionHelper(this)
        // Camera setup only starts from the permission callbacks or from onResume, never directly
        // here.
        permissionFlow?.checkCameraPermission()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the engine reference means queued preview frames and callbacks that use
        // hairCare?. do nothing after destruction.
        hairCare = null
    }

    /**
     * Back from any scan step returns to the intro instead of leaving; only from the intro does it
     * notify SkuManager and finish.
     */
    override fun onBackPressed() {
        if (currentStep != HairScanStep.Intro) {
            setStep(HairScanStep.Intro)
            // Cleared so a countdown that was running does not block a new one after the user
            // starts again.
            poseHintVisible = false
        } else {
            SkuManager.triggerOnBackPressed()
            finish()
        }
    }

    override fun onResume() {
        super.onResume()

        // Creates the engine when returning with permission already granted and no engine yet, for
        // example after granting it in the system settings.
        permissionFlow?.let { flow ->
            if (hairCare == null && flow.isCameraGranted()) {
                init()
            }
        }

        // Coming back from the results screen while in Analyze resets to the intro, so the report
        // is not fetched again.
        if (currentStep == HairScanStep.Analyze) {
            setStep(HairScanStep.Intro)
        }
    }

    override fun onPermissionGranted(permission: String) {
        init()
    }

    override fun onPermissionDenied(permission: String) {
        // A denial simply asks again; the user can only leave through the rationale or denial
        // dialogs.
        permissionFlow?.requestCameraPermission()
    }

    /**
     * Offers the system settings page; cancelling leaves through onBackPressed.
     */
    override fun onShowRationale(permission: String) {
        showAlertDialogWithOptionalButton( StringIds.camera_permission_alert_title,
            StringIds.camera_permission_alert_message_with_settings,
            StringIds.permission_alert_positive_button_text_settings,
            { dialog, _ ->
                openAppSettings()
                dialog.dismiss()
            },
            StringIds.permission_alert_negative_button_text_cancel,
            { _, _ ->
                onBackPressed()
            }
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            // Handles only the camera request code; a granted first result sets up the camera
            // directly, anything else shows a dialog whose button leaves the screen.
            if (requestCode == requestCodePermission) {
                if (grantResults.isNotEmpty()
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    setupCamera()
                } else {
                    showAlertDialog(
                        StringIds.camera_permission_alert_title,
                        StringIds.camera_permission_alert_message,
                        StringIds.permission_alert_positive_button_text_ok
                    ) { _, _ ->
                        onBackPressed()
                    }
                }
            }
    }

    /**
     * A null, initializing or initialized library state is taken as usable and goes straight to
     * camera setup; any other state first reinitializes through SkuManager.
     */
    private fun init() {
        val state = PerfectLib.getState()
        if (state == null || state == PerfectLib.State.INITIALIZING || state == PerfectLib.State.INITIALIZED) {
            setupCamera()
        } else {
            SkuManager.initWithListener(
                applicationContext,
                setupCallback
            )
        }
    }

    /**
     * On success camera setup continues; on error the message is logged and the screen is left.
     */
    private val setupCallback = object : SkuManager.InitListener {
        override fun onSuccess() {
            AppLog.info("SETUP HAIRCARE AGAIN")
            setupCamera()
        }

        override fun onError(msg: String) {
            AppLog.info("[HairCare init]: $msg")
            onBackPressed()
        }

    }

    /**
     * Order matters: the buttons and pose hint view are set up first, the camera session is
     * created before the surface callback can send it messages, and HairCare.create is called
     * last.
     */
    private fun setupCamera() {
        setupButtons()

        session = (
            CameraHandler(this, createCameraLooper(), object : Camera.PreviewCallback {
                // Only the first frame this callback receives is built as mirrored; every later
                // frame is sent with mirror false.
                private var mirror = true
                override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
                    if (data == null) return
                    val cf = CameraFrame(data, previewWidth, previewHeight, mirror)
                    val cameraId = this@HaircareActivity.cameraId
                    // A negative cameraId leaves the frame orientation at its default.
                    if (cameraId >= 0) {
                        cf.setFrameOrientation(cameraId)
                    }
                    // Frames that arrive before the engine exists, or after it is cleared, are
                    // dropped.
                    hairCare?.sendCameraBuffer(cf)
                    mirror = false
                }
            })
        )

        val cameraSurfaceView = findViewById<CameraView>(IdResources.cameraSurfaceView)
        cameraSurfaceView.setScaleType(CameraView.ScaleType.CENTER_CROP)
        cameraSurfaceView.holder.addCallback(surfaceCallback)

        HairCare.create(cameraSurfaceView, analysisCallback, createCallback)
    }

    private val analysisCallback = object : HairCare.HairAnalysisCallback {
        override fun onAnalyze(check: HairCareQualityCheck) {
            AppLog.info("[HairCare.create ANALYSIS CHECK]")
            // Quality checks are ignored on steps that have no face side.
            currentStep.faceSide ?: return

            // While the countdown is showing, the banner is left as it is so the capture is not
            // interrupted.
            if (!poseHintVisible) {
                updateQualityStatus(check)
            }
        }
    }

    private val createCallback = object : HairCare.CreateCallback {
        override fun onSuccess(hairCare: HairCare?) {
            this@HaircareActivity.hairCare = hairCare
            val questionsFragment = HaircareSurveyFragment()
            questionsFragment.setHairCare(hairCare)
            // The survey fragment is added with container id 0, so it is attached to the activity
            // without being placed in a view.
            supportFragmentManager.beginTransaction().add(0, questionsFragment).commit()
            // Restarts the camera once the engine exists so frames begin to reach it, then shows
            // the intro.
            session?.obtainMessage(CameraHandler.getMsgRestartCamera(), resultCodeOk, 0)?.sendToTarget()
            setStep(HairScanStep.Intro)
        }

        override fun onFailure(throwable: Throwable?) {
            AppLog.error(throwable)
            onBackPressed()
        }
    }

    /**
     * Maps the surface lifecycle onto session messages: start on creation, start preview on each
     * size or format change, stop on destruction.
     */
    private val surfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            session?.obtainMessage(CameraHandler.getMsgStartCamera(), resultCodeOk, 0)?.sendToTarget()
        }

        override fun surfaceDestroyed(holder: SurfaceHolder?) {
            session?.sendEmptyMessage(CameraHandler.getMsgStopCamera())
        }

        override fun surfaceChanged(holder: SurfaceHolder?, format: Int, w: Int, h: Int) {
            session?.sendEmptyMessage(CameraHandler.getMsgStartPreview())
        }
    }

    private fun setupButtons() {
        val container = findViewById<FrameLayout>(IdResources.poseHintContainerView)
        // This static, non-countdown indicator always sits at index 0 of the container;
        // showPoseHint and resetPoseHint rely on a countdown view being index 1.
        val poseHint = PoseIndicatorView(this, container.layoutParams, HairCare.FaceSide.FRONT, false).also {
            it.visibility = View.INVISIBLE
        }
        findViewById<FrameLayout>(IdResources.poseHintContainerView).addView(poseHint)


        findViewById<Button>(IdResources.getStartedButton).setOnClickListener {
            trackEvent("haircare_quiz_start", mutableMapOf())
            // The intro button advances to whatever step nextStep gives for the current one.
            setStep(currentStep.nextStep())
        }
        findViewById<Button>(IdResources.manuallyChooseButton).setOnClickListener {
            openHairTypes()
        }
    }

    private fun setStep(step: HairScanStep) {
        currentStep = step
        updateStepUi()
    }

    /**
     * Runs on the UI thread because setStep is also called from engine and capture callbacks. Both
     * text views are shown first, and the Intro branch hides them again.
     */
    private fun updateStepUi() = runOnUiThread {
        with(findViewById<TextView>(IdResources.stepTextView)) {
            visibility = View.VISIBLE
            text = currentStep.stepText
        }

        with(findViewById<TextView>(IdResources.directionTextView)) {
            visibility = View.VISIBLE
            text = currentStep.directionText
        }

        findViewById<LinearLayout>(IdResources.introPopupView).visibility = View.GONE

        when (currentStep) {
            HairScanStep.Intro -> {
                findViewById<ImageView>(IdResources.imageMask).visibility = View.GONE
                findViewById<ConstraintLayout>(IdResources.qualityStatusContainer).visibility = View.GONE
                findViewById<TextView>(IdResources.stepTextView).visibility = View.GONE
                findViewById<TextView>(IdResources.directionTextView).visibility = View.GONE
                findViewById<FrameLayout>(IdResources.poseHintContainerView).visibility = View.GONE
                // Intro hides the mask, banner, step texts and pose hint, leaving only the intro
                // popup.
                showIntroPopup()
            }
            HairScanStep.ScanFront -> {
                findViewById<ImageView>(IdResources.imageMask).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(IdResources.qualityStatusContainer).visibility = View.GONE
                showPoseHint(HairCare.FaceSide.FRONT)
                // Only the front scan starts the startup timer, so the banner stays hidden for its
                // first three seconds.
                startStartupTimer()
            }
            HairScanStep.ScanLeft -> {
                showPoseHint(HairCare.FaceSide.LEFT)
            }
            HairScanStep.ScanRight -> {
                showPoseHint(HairCare.FaceSide.RIGHT)
            }
            // Analyze hides the scan overlay and starts the report request.
            HairScanStep.Analyze -> {
                findViewById<ConstraintLayout>(IdResources.qualityStatusContainer).visibility = View.GONE
                findViewById<ImageView>(IdResources.imageMask).visibility = View.INVISIBLE
                findViewById<FrameLayout>(IdResources.poseHintContainerView).visibility = View.GONE
                fetchReportAndOpenResults()
            }
            else -> {}
        }
    }

    private fun showIntroPopup() {
        with(findViewById<LinearLayout>(IdResources.introPopupView)) {
            visibility = View.VISIBLE
        }
    }

    private fun showPoseHint(side: HairCare.FaceSide) {
        findViewById<FrameLayout>(IdResources.poseHintContainerView).apply {
            visibility = View.VISIBLE
            // Makes the container and all its children visible again after the Intro step hid the
            // container.
            children.forEach { v ->
                v.visibility = View.VISIBLE
            }
        }

        // Remove the extra hint view if one was added to the container
        if (findViewById<FrameLayout>(IdResources.poseHintContainerView).childCount == 2) {
            findViewById<FrameLayout>(IdResources.poseHintContainerView).removeViewAt(1)
        }

        // Calculate offsets
        val imageMask = findViewById<ImageView>(IdResources.imageMask)
        // The indicator is placed from the mask drawable's intrinsic size, not the measured view
        // size. For a 400 by 600 drawable, left is 200 and y is (300 + 75) * 0.5 = 187.5.
        val width = imageMask.drawable.intrinsicWidth
        val height = imageMask.drawable.intrinsicHeight
        // Integer division, so an odd width rounds down: 401 gives 200.
        val left = width / 2

        // Offset controls final position of indicator
        val offset = 75f

        val maskPadding = 0.5
        val y = ((height / 2) + offset) * maskPadding
        findViewById<FrameLayout>(IdResources.poseHintContainerView).y = y.toFloat()

        findViewById<FrameLayout>(IdResources.poseHintContainerView).apply {
            when (side) {
                // With the 400-wide example: FRONT x is (200 + 400) * 0.45 = 270, LEFT x is 600 *
                // 0.55 = 330, RIGHT x is 200 * 0.35 = 70.
                HairCare.FaceSide.FRONT -> x = ((left + width) * 0.45).toFloat()

                HairCare.FaceSide.LEFT -> x = ((left + width) * 0.55).toFloat()

                HairCare.FaceSide.RIGHT -> x = (left * 0.35).toFloat()

                else -> {}
            }
        }

        // Points the static indicator at the new side; first throws if the container holds no
        // PoseIndicatorView.
        findViewById<FrameLayout>(IdResources.poseHintContainerView).children.first { it is PoseIndicatorView }.let {
            (it as PoseIndicatorView).setPose(side)
        }
    }

    /**
     * The flag check and set happen on the UI thread, so repeated good quality checks add at most
     * one countdown view until the flag is cleared.
     */
    private fun addPoseHintView(side: HairCare.FaceSide) = runOnUiThread {
        if (poseHintVisible) return@runOnUiThread
        poseHintVisible = true

        findViewById<FrameLayout>(IdResources.poseHintContainerView).let {
            val time = currentStep.timeSeconds
            // Unlike the static hint, this indicator is built with the countdown flag and the
            // step's time in seconds.
            val hint = PoseIndicatorView(this, it.layoutParams, side, true, time)
            findViewById<FrameLayout>(IdResources.poseHintContainerView).addView(hint)
        }
    }

    private fun startStartupTimer() {
        // Counts down 3000 ms, logging about once a second, then shows the banner and allows
        // quality checks to report good.
        object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                AppLog.info("Startup Timer: $millisUntilFinished")
            }

            override fun onFinish() {
                findViewById<ConstraintLayout>(IdResources.qualityStatusContainer).apply {
                    visibility = View.VISIBLE
                }
                startupDone = true
            }
        }.start()
    }

    /**
     * PoseIndicatorView.Listener callback, reached when a countdown ends; it starts the capture
     * for the current side.
     */
    override fun onFinished() {
        takePicture()
    }

    private fun takePicture() {
        // Steps without a face side take no picture.
        val side = currentStep.faceSide ?: return
        hairCare?.takePicture(side, object : HairCare.PictureCallback {
            override fun onPictureTaken(bitmap: Bitmap?) {
                if (bitmap != null) {
                    playFlashAnimation()
                    capturedPhotos[side] = bitmap
                    // A successful capture advances the step before clearing the flag, so the next
                    // side gets a fresh countdown.
                    setStep(currentStep.nextStep())
                    poseHintVisible = false
                } else {
                    // A null bitmap or a failure removes the countdown view and clears the flag,
                    // so the next good quality check starts a new countdown for the same side.
                    resetPoseHint()
                }
            }

            override fun onFailure(throwable: Throwable?) {
                AppLog.info("[Haircare TakePicture]: ${throwable?.localizedMessage}")
                resetPoseHint()
            }
        })
    }

    private fun resetPoseHint() = runOnUiThread {
        with(findViewById<FrameLayout>(IdResources.poseHintContainerView)) {
            // Only a second child, the countdown view, is removed; the static hint at index 0
            // stays.
            if (childCount == 2) removeViewAt(1)
        }
        poseHintVisible = false
    }

    private fun playFlashAnimation() {
        val flashContainerView: View? = findViewById(IdResources.flashContainerView)

        flashContainerView?.apply {
            // The flash overlay is shown fully opaque, fades to transparent over 300 ms and is
            // then set to GONE by the listener.
            alpha = 1f
            visibility = View.VISIBLE
            animate()
                .alpha(0f)
                .setDuration(300L)
                .setListener(HideOnAnimationEndListener(this))
        }
    }

    private class HideOnAnimationEndListener(private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animator: Animator) {
            view.visibility = View.GONE
        }
    }

    private fun updateQualityStatus(qualityCheck: HairCareQualityCheck) = runOnUiThread {
        // The tip is cleared first, so it stays empty unless one of the checks below sets it.
        findViewById<TextView>(IdResources.qualityStatusTipTextView).text = ""
        // The banner reads bad whenever capture is not possible for the side, the startup timer
        // has not finished, or the step is Intro or Analyze; otherwise it reads good and a
        // countdown is requested.
        if ((!qualityCheck.canCapture(currentStep.faceSide)
                    || !startupDone) || currentStep == HairScanStep.Intro
            || currentStep == HairScanStep.Analyze) {

            findViewById<TextView>(IdResources.qualityStatusStateTextView).text =
                getString(StringIds.hair_quality_check_state_bad)
            findViewById<ConstraintLayout>(IdResources.qualityStatusContainer).apply {
                background = resources.getDrawable(ColorIds.color_haircare_status_container_bad, null)
            }
        } else {
            findViewById<TextView>(IdResources.qualityStatusStateTextView).text =
                getString(StringIds.hair_quality_check_state_good)
            findViewById<TextView>(IdResources.qualityStatusTipTextView).text =
                getString(StringIds.hair_quality_check_tip_good)
            findViewById<ConstraintLayout>(IdResources.qualityStatusContainer).apply {
                background = resources.getDrawable(ColorIds.color_haircare_status_container_good, null)
            }

            // Falls back to FRONT when the step has no face side.
            addPoseHintView(currentStep.faceSide ?: HairCare.FaceSide.FRONT)
        }

        // Only the first failing check sets the tip, in the order lighting, face centering, face
        // area, then pose. If lighting is good but both centering and area are not, only the
        // centering message is shown.
        if (qualityCheck.lightingQuality != HairCareQualityCheck.LightingQuality.GOOD) {
            findViewById<TextView>(IdResources.qualityStatusTipTextView).text =
                qualityCheck.lightingQuality.string()
        } else if (qualityCheck.faceCenterQuality != HairCareQualityCheck.FaceCenterQuality.GOOD) {
            findViewById<TextView>(IdResources.qualityStatusTipTextView).text =
                qualityCheck.faceCenterQuality.string()
        } else if (qualityCheck.faceAreaQuality != HairCareQualityCheck.FaceAreaQuality.GOOD) {
            findViewById<TextView>(IdResources.qualityStatusTipTextView).text =
                qualityCheck.faceAreaQuality.string()
        } else {
            // The pose tip is checked only when the step has a face side.
            currentStep.faceSide?.let { side ->
                if (qualityCheck.getPoseQuality(side) != HairCareQualityCheck.Quality.GOOD){
                    findViewById<TextView>(IdResources.qualityStatusTipTextView).text =
                        getString(StringIds.hair_quality_check_tip_wrong_pose)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        runOnUiThread {
            // Handles results from the hair type picker and the survey: levelThree and any
            // unmatched code return to the intro.
            if (resultCode == HairCareConfig.levelThree) {
                setStep(HairScanStep.Intro)
            } else if (resultCode == HairCareConfig.levelOne) {
                if (data != null) {
                    // A levelOne result with data opens the survey with the chosen hair type, and
                    // its result comes back here under levelTwo.
                    val hairType = data.getSerializableExtra(HairCareConfig.typeKey) as HairTypeGroup
                    val haircareIntent = Intent(applicationContext, HaircareSurveyActivity::class.java)
                    // FLAG_ACTIVITY_CLEAR_TASK is set here without FLAG_ACTIVITY_NEW_TASK.
                    haircareIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                    haircareIntent.putExtra(HairCareConfig.typeKey, hairType)
                    startActivityForResult(haircareIntent, HairCareConfig.levelTwo)
                }
            } else {
                setStep(HairScanStep.Intro)
            }
        }
    }

    private fun openHairTypes() {
        val intent = Intent(applicationContext, HairTypesActivity::class.java)

        // The picker returns to onActivityResult under levelOne.
        startActivityForResult(intent, HairCareConfig.levelOne)
        overridePendingTransition(
            AnimResources.slide_in_up,
            AnimResources.slide_out_up
        )
    }

    private fun fetchReportAndOpenResults() {
        hairCare?.getReport(object : HairCare.GetReportCallback {
            override fun onSuccess(hairAnalysisData: HairAnalysisData?) {
                // A null report leaves the screen unchanged at Analyze until onResume or back
                // resets it.
                hairAnalysisData?.let {
                    val type = it.getGroup()
                    // Only the front photo is kept for the results; the intent carries just the
                    // hair type group, if one was found.
                    val image = capturedPhotos[HairCare.FaceSide.FRONT]

                    val intent = Intent(this@HaircareActivity.applicationContext, HairCareResultsActivity::class.java)

                    type?.let { t ->
                        intent.putExtra(HairCareConfig.typeKey, t)
                    }

                    image?.let { bmp ->
                        val stream = ByteArrayOutputStream()
                        // PNG is lossless, so the quality value has no effect. If compression
                        // fails, no file is written and an existing file is not deleted.
                        if (bmp.compress(Bitmap.CompressFormat.PNG, 50, stream)) {
                            val filename = "selfie"
                            // The old file is deleted and then rewritten privately in the app
                            // files directory under the same name.
                            val fi = File(applicationContext.filesDir, filename)
                            if (fi.exists()) {
                                fi.delete()
                            }
                            applicationContext.openFileOutput(filename, Context.MODE_PRIVATE).use { fos ->
                                fos.write(stream.toByteArray())
                            }
                        }
                    }

                    startActivity(intent)
                }
            }

            override fun onFailure(throwable: Throwable?) {
                AppLog.error(throwable)
                // A failed report request is logged and the flow returns to the intro.
                setStep(HairScanStep.Intro)
            }

        })
    }
}
