/*
 * Runs the hair care flow on a MakeupLiveSession whose controller is set up for hair detection and
 * quality checks, with frames pushed in by the host and quality results posted to the main thread.
 * The host calls the lifecycle methods in order: onCreated must come before onResumed and
 * onPaused, which use the orientation listener it creates. The host also opens the camera and
 * feeds frames from a worker thread. takePicture stores one captured frame per face side, and
 * getReport analyzes the three sides, using stored images on disk when all three exist and the
 * captured frames otherwise. Both do their work on one shared single-thread scheduler and answer
 * on the main thread.
 */
package com.renvivel.perfectlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorManager;
import android.util.Pair;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.cyberlink.clgpuimage.CLMakeupLiveFilter;
import com.cyberlink.clgpuimage.FrameCapture;
import com.google.common.base.Preconditions;
import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.exceptions.DetectFailedException;
import com.renvivel.perfectlib.exceptions.TakePictureFailedException;
import com.renvivel.perfectlib.makeupcam.camera.CameraController;
import com.renvivel.perfectlib.makeupcam.camera.MakeupCamState;
import com.renvivel.perfectlib.makeupcam.camera.MakeupLiveSession;
import com.renvivel.perfectlib.makeupcam.camera.QualityCheckResult;

import java.io.File;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import analytics.ApiUsageEvent;
import analytics.HaircareLivecamEvent;
import app.common.AppRuntime;
import stylist.IniConfig;
import makeup.filter.MakeupFilterFactory;
import hair.FaceSource;
import app.thread.NamedThreadFactory;
import app.prefs.Logger;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;

/**
 * Provides hair care analysis feature. The analysis result can be polled using {@link #getReport(GetReportCallback)}.
 */
@Keep
@KeepPublicClassMembers
public final class HairCare {
    /** An enum of face sides of users' head. */
    @Keep
    @KeepPublicClassMembers
    public enum FaceSide {
        /** The front view of users' head. */
        FRONT(FaceSource.FROM_FRONTAL_FACE),
        /** The left side view of users' head. */
        LEFT(FaceSource.FROM_RIGHT_FACE),
        /** The right side view of users' head. */
        RIGHT(FaceSource.FROM_LEFT_FACE);
        /**
         * LEFT and RIGHT are paired with the opposite-named FaceSource values; analyzeSides passes
         * this value along with each side's image or frame.
         */
        final FaceSource faceSource;

        FaceSide(FaceSource faceSource) {
            this.faceSource = faceSource;
        }
    }

    /** Callback about the process of creating a hair care instance. */
    @Keep @KeepPublicClassMembers public interface CreateCallback {
        void onSuccess(HairCare hairCare);
        void onFailure(Throwable t);
    }
    /** Callback receiving the quality check of the hair analysis. */
    @FunctionalInterface
    @Keep @KeepPublicClassMembers public interface HairAnalysisCallback {
        void onAnalyze(HairCareQualityCheck result);
    }

    /**
     * Callback to receive current analysis result.
     * @see #getReport(GetReportCallback)
     */
    @Keep @KeepPublicClassMembers public interface GetReportCallback {
        void onSuccess(HairAnalysisData hairAnalysisData) throws IOException;
        void onFailure(Throwable t);
    }

    /**
     * Callback to receive hair care picture by {@link #takePicture(FaceSide, PictureCallback)}.
     */
    @Keep @KeepPublicClassMembers public interface PictureCallback {
        void onPictureTaken(Bitmap bitmap);
        void onFailure(Throwable t);
    }

    /**
     * Creates a HairCare instance asynchronously.
     * @param cameraView the camera view this instance bounding to
     * @param hairAnalysisCallback callback for hair analyze result
     * @param createCallback callback for creating hair care instance
     */
    public static void create(CameraView cameraView,
                                  HairAnalysisCallback hairAnalysisCallback,
                                  CreateCallback createCallback) {
        // The HairCare itself is constructed on an io thread and either callback runs on the main
        // thread, so an exception from the constructor reaches onFailure.
        PerfectLib.checkMainThread();
        if (!PerfectLib.isInitialized()) {
            throw new IllegalStateException("PerfectLib.init() must be called first.");
        }
        Preconditions.checkNotNull(cameraView, "cameraView can't be null");
        Preconditions.checkNotNull(hairAnalysisCallback, "hairAnalysisCallback can't be null");
        Preconditions.checkNotNull(createCallback, "createCallback can't be null");

        Single
            .fromCallable(() -> new HairCare(cameraView, hairAnalysisCallback))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ConsumerSingleObserver<>(createCallback::onSuccess, createCallback::onFailure));
    }

    /**
     * A single thread that exits after 5 idle seconds, so queued captures and reports run one at a
     * time, in the order they were submitted.
     */
    private static ExecutorService createExecutor() {
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, NamedThreadFactory.newFixedNameFactory("HairCareSerialExecutor"));
        executor.setKeepAliveTime(5, TimeUnit.SECONDS);
        executor.setMaximumPoolSize(1);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * Static, so every HairCare instance shares this one thread and work from different instances
     * is serialized as well.
     */
    private static final Scheduler scheduler = Schedulers.from(createExecutor());

    final MakeupLiveSession camera;
    final CameraView view;
    boolean active;
    private OrientationEventListener orientationListener;
    /**
     * Display rotation read in onCreated; it stays -1 until then.
     */
    int rotation = -1;

    // it's no thread safe
    final Map<FaceSide, FrameCapture.Frame> sideFrames = new EnumMap<>(FaceSide.class);

    final HairAnalysisCallback analysisCallback;

    /**
     * Null detaches the controller listener. Otherwise each result is wrapped in a quality check
     * and posted through AppRuntime.postToMainThread rather than called inline.
     */
    void setAnalysisCallback(HairAnalysisCallback analysisCallback)
    {
        if (analysisCallback == null) {
            camera.getController().setHairAnalysisListener(null);
        } else {
            camera.getController().setHairAnalysisListener(result -> {
                HairCareQualityCheck check = new HairCareQualityCheck(new QualityCheckResult(result));
                AppRuntime.postToMainThread(() -> analysisCallback.onAnalyze(check));
            });
        }
    }

    /**
     * Turns off all four detection options and makeup rendering, and enables hair detection and
     * quality checking.
     */
    private void configureCamera() {
        camera.getController().setDetectionOptions(false, false, false, false);
        camera.getController().setMakeupEnabled(false);
        camera.getController().setHairDetectionEnabled(true);
        camera.getController().setQualityCheckEnabled(true);
    }

    /**
     * When called from create(), this runs on an io thread, so the session setup stays off the
     * main thread.
     */
    HairCare(CameraView cameraView, HairAnalysisCallback analysisCallback) {
        this.camera = new MakeupLiveSession(cameraView, MakeupFilterFactory.createMakeupFilter(), PerfectLib.cameraState);
        camera.getController().setFaceCount(0);
        camera.getController().setHairCareMode(true);
        this.view = cameraView;
        this.analysisCallback = analysisCallback;
        setAnalysisCallback(analysisCallback);
        configureCamera();
    }

    /**
     * Checks the sides in enum order FRONT, LEFT, RIGHT and names the first missing one. The
     * exception surfaces through getReport as a DetectFailedException.
     */
    final void checkAllSidesCaptured()
    {
        for (FaceSide faceSide : FaceSide.values()) {
            if (!sideFrames.containsKey(faceSide)) {
                throw new IllegalStateException("FaceSide " + faceSide + " is missing");
            }
        }
    }

    /**
     * On the GL thread, the controller's live filter is prepared before it is set on the view.
     * This is called from onCameraOpened after the preview size and camera info are set.
     */
    private void bindPreviewCallback() {
        camera.postToGlThread(() -> {
            Logger.info("HairCare", "applyOnPreview");
            CLMakeupLiveFilter filter = camera.getController().getLiveFilter();
            camera.getController().prepareLiveFilter();
            view.setFilter(filter);
        });
    }

    /**
     * onStarted and onStopped only check the calling thread.
     */
    public void onStarted() {
        PerfectLib.checkMainThread();
    }

    /**
     * Resets the shared MakeupCamState and reads the display rotation, then creates the
     * orientation listener that onResumed enables and onPaused disables. Calling either of those
     * first dereferences a null listener.
     */
    public void onCreated() {
        PerfectLib.checkMainThread();
        camera.getController().onCreate();
        MakeupCamState.getInstance().reset();
        WindowManager wm = Preconditions.checkNotNull(
            (WindowManager)AppRuntime.getAppContext().getSystemService(Context.WINDOW_SERVICE),
            "Can't get WINDOW_SERVICE.");
        rotation = wm.getDefaultDisplay().getRotation();
        orientationListener = new HairCareOrientationListener(this, AppRuntime.getAppContext(), SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void onResumed() {
        PerfectLib.checkMainThread();
        camera.getController().onResume();
        orientationListener.enable();
    }

    /**
     * The preview size and camera info reach the controller before bindPreviewCallback queues the
     * filter setup on the GL thread.
     */
    public void onCameraOpened(boolean mirrored, int orientation, int width, int height) {
        PerfectLib.checkWorkerThread();
        camera.getController().setPreviewSize(width, height);
        camera.getController().setCameraInfo(mirrored, orientation);
        bindPreviewCallback();
    }

    /**
     * Moves the frame's buffer, size and mirroring into a new FrameBuffer with timestamp -1. The
     * FrameBuffer holds the same array as the CameraFrame.
     */
    public void sendCameraBuffer(CameraFrame cameraFrame) {
        PerfectLib.checkWorkerThread();
        CameraController.FrameBuffer input = new CameraController.FrameBuffer();
        input.data = cameraFrame.data;
        input.width = cameraFrame.width;
        input.height = cameraFrame.height;
        input.timestamp = -1;
        input.mirrored = cameraFrame.mirrored;
        camera.getController().sendFrame(input);
    }

    public void onPaused() {
        PerfectLib.checkMainThread();
        camera.getController().onPause();
        orientationListener.disable();
    }

    public void onStopped() {
        PerfectLib.checkMainThread();
    }

    public void onDestroyed() {
        PerfectLib.checkMainThread();
        camera.getController().onDestroy();
    }

    /**
     * Analyzes the three face sides and reports the result.
     *
     * @param getReportCallback The callback in which the HairAnalysisData object is passed.
     */
    public void getReport(GetReportCallback getReportCallback) {
        Preconditions.checkNotNull(getReportCallback, "callback can't be null");
        Logger.info("HairCare", "[getReport]");
        ApiUsageEvent.HairCareApi.getReport();

        // Errors from analyzeSides, including a missing side, reach the callback wrapped in
        // DetectFailedException. On success, HairAnalysisData is built from the controller's match
        // types and labels.
        Single
            .fromCallable(this::analyzeSides)
            .subscribeOn(scheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ConsumerSingleObserver<>(pair -> {
                    Logger.info("HairCare", "[getReport] success");
                    getReportCallback.onSuccess(new HairAnalysisData(pair.first, pair.second));
                }, e -> {
                    Logger.error("HairCare", "[getReport] failed", e);
                    getReportCallback.onFailure(new DetectFailedException(e));
                }));
    }

    /**
     * Takes a picture of the given face side. The analysis callback is paused until the picture is taken.
     * @param getPictureCallback The callback which the bitmap of hair care can be received.
     */
    public void takePicture(FaceSide faceSide, PictureCallback getPictureCallback) {
        Preconditions.checkNotNull(getPictureCallback, "callback can't be null");
        Logger.info("HairCare", "[takePicture]");
        ApiUsageEvent.HairCareApi.takePicture();
        // Results stop arriving until the doAfterTerminate step reattaches the listener with analysisCallback.
        setAnalysisCallback(null);
        // The capture and captureSide both run on the serial scheduler thread. doAfterTerminate
        // reattaches the listener on the main thread after success or failure, so a failed capture
        // does not leave analysis results detached.
        Single
            .fromCallable(() -> camera.getController().capturePicture())
            .subscribeOn(scheduler)
            .map(result -> captureSide(faceSide, result))
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterTerminate(() -> setAnalysisCallback(analysisCallback))
            .subscribe(new ConsumerSingleObserver<>(bitmap -> {
                    Logger.info("HairCare", "[takePicture] success");
                    getPictureCallback.onPictureTaken(bitmap);
                }, e -> {
                    Logger.error("HairCare", "[takePicture] failed", e);
                    getPictureCallback.onFailure(e);
                }));
    }

    /**
     * The usage event is sent before the success check, so failed captures are counted too. A
     * failed capture throws TakePictureFailedException, which reaches the picture callback's
     * onFailure. Otherwise the frame is stored for getReport and replaces any earlier frame for
     * that side.
     */
    private Bitmap captureSide(FaceSide faceSide, CameraController.CaptureResult result) {
        new HaircareLivecamEvent().send();
        if (!result.success) {
            throw new TakePictureFailedException();
        }
        sideFrames.put(faceSide, result.frame);
        Bitmap bitmap = loadSideBitmap(faceSide);
        // With no stored side image, the captured bitmap is returned as an immutable copy with the
        // same config. When a stored image exists, it is returned instead of the capture, but the
        // captured frame is still kept.
        if (bitmap == null) {
            Bitmap picture = result.bitmap;
            return picture.copy(picture.getConfig(), false);
        }
        bitmap.prepareToDraw();
        return bitmap;
    }

    // Stored side images are analyzed when all three exist, otherwise the captured frames are used.
    private Pair<int[], String[]> analyzeSides() {
        FaceSide front = FaceSide.FRONT;
        Bitmap frontBitmap = loadSideBitmap(front);
        FaceSide left = FaceSide.LEFT;
        Bitmap leftBitmap = loadSideBitmap(left);
        FaceSide right = FaceSide.RIGHT;
        Bitmap rightBitmap = loadSideBitmap(right);
        // All three stored images must decode. If any of them is missing, the method falls back to
        // the captured frames, which must cover all three sides.
        if (frontBitmap != null && leftBitmap != null && rightBitmap != null) {
            camera.getController().analyzeImages(Pair.create(front.faceSource, frontBitmap),
                Pair.create(left.faceSource, leftBitmap), Pair.create(right.faceSource, rightBitmap));
            // In both branches, results are read from the controller after the analyze call
            // returns, on the same scheduler thread.
            return Pair.create(camera.getController().getMatchTypes(), camera.getController().getMatchLabels());
        }
        checkAllSidesCaptured();
        camera.getController().analyzeFrames(Pair.create(front.faceSource, sideFrames.get(front)),
            Pair.create(left.faceSource, sideFrames.get(left)), Pair.create(right.faceSource, sideFrames.get(right)));
        return Pair.create(camera.getController().getMatchTypes(), camera.getController().getMatchLabels());
    }

    /**
     * Reads FRONT, LEFT or RIGHT from front.jpg, left.jpg or right.jpg in a HairCare folder under
     * IniConfig.baseFolder, decoded as a mutable bitmap. It returns null when the folder is
     * missing, and BitmapFactory.decodeFile also yields null when the file is absent or cannot be
     * decoded.
     */
    static Bitmap loadSideBitmap(FaceSide faceSide) {
        File path = new File(IniConfig.baseFolder, "HairCare");
        if (!path.exists()) {
            return null;
        }
        String fileName;
        switch (faceSide) {
            case FRONT:
                fileName = "front.jpg";
                break;
            case LEFT:
                fileName = "left.jpg";
                break;
            case RIGHT:
                fileName = "right.jpg";
                break;
            default:
                // Unreachable for the three current constants; a FaceSide value added without a
                // file name would land here.
                throw new IllegalStateException("Unexpected value: " + faceSide);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(new File(path, fileName).getAbsolutePath(), options);
        return bitmap;
    }
}
