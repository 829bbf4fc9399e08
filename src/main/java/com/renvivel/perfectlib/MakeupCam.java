package com.renvivel.perfectlib;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.makeupcam.camera.MakeupCamState;
import com.renvivel.perfectlib.makeupcam.camera.MakeupLiveSession;

import analytics.ApiUsageEvent;
import app.prefs.Logger;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import util.Checks;
import makeup.filter.MakeupFilterFactory;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import com.google.common.collect.Iterables;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.Map;

/**
 * The makeup tool for real-time camera makeup.
 */
@Keep
@KeepPublicClassMembers
public final class MakeupCam {

  /**
   * It is used to create a MakeupCam instance.
   *
   * @see MakeupCam#create(CameraView, CreateCallback)
   */
  @Keep
  @KeepPublicClassMembers
  public interface CreateCallback {

    /**
     * Called when a MakeupCam instance is successfully created.
     *
     * @param makeupCam The result makeup cam instance
     */
    void onSuccess(MakeupCam makeupCam);

    /**
     * Called when failed to create a MakeupCam instance.
     *
     * @param throwable The cause of failure
     */
    void onFailure(Throwable throwable);

  }

  /**
   * The callback of long time work.
   *
   * @see MakeupCam#apply(LookSetting, DownloadAndApplyCallback)
   */
  @Keep
  @KeepPublicClassMembers
  public interface DownloadAndApplyCallback {

    /**
     * Shared no-op instance for callers that need no progress or result.
     */
    DownloadAndApplyCallback NOP = new EmptyDownloadCallback();

    /**
     * Called when download progress changed.
     *
     * @param progress the progress
     */
    void downloadProgress(double progress);

    /**
     * Called when finish the task.
     */
    void onSuccess();

    /**
     * Called when failed to finish the task.
     *
     * @param throwable The cause of failure
     */
    void onFailure(Throwable throwable);

  }

  /**
   * The callback of long time work.
   *
   * @see MakeupCam#applyEffectIds(List, boolean, Callback)
   * @see MakeupCam#apply(List, EffectConfig, Callback)
   * @see MakeupCam#clearAllEffects(Callback)
   * @see MakeupCam#setIntensities(Map, Callback)
   */
  @Keep
  @KeepPublicClassMembers
  public interface Callback {

    /**
     * Shared no-op instance for callers that ignore the result.
     */
    Callback NOP = new NoOpCallback();

    /**
     * Called when finish the task.
     */
    void onSuccess();

    /**
     * Called when failed to finish the task.
     *
     * @param throwable The cause of failure
     */
    void onFailure(Throwable throwable);
  }

  /**
   * Called when the release has been done.
   *
   * @see MakeupCam#release(ReleaseCallback)
   */
  @Keep
  @KeepPublicClassMembers
  public interface ReleaseCallback {

    void onReleased();
  }

  final MakeupCamInternal makeupController;

  final MakeupLiveSession cameraController;

  /**
   * Runs on the background scheduler when reached through create.
   */
  MakeupCam(CameraView cameraView, boolean privacyMode) {

    // The session is built first because MakeupCamInternal takes it as its argument.
    cameraController = new MakeupCamLiveAdapter(this, cameraView, MakeupFilterFactory.create(), PerfectLib.cameraState);

    // Level and active state are set before the internal controller wraps the session.
    cameraController.getController().setLevel(70);
    cameraController.getController().setActive(true);

    makeupController = new MakeupCamInternal(cameraController);

    // privacyMode is used only here.
    makeupController.setupView(cameraView, privacyMode);
  }

  /**
   * Create a MakeupCam instance.
   *
   * @param cameraView      The view you want to render real-time makeup in.
   * @param createCallback The callback of creating MakeupCam
   * @throws IllegalStateException If call this method without calling {@link PerfectLib#init(Configuration)} first.
   */
  public static void create(CameraView cameraView, final CreateCallback createCallback) {
    // Same as the three-argument form with privacyMode false.
    create(cameraView, false, createCallback);
  }

  /**
   * Create a MakeupCam instance on a background thread and deliver it on the main thread.
   *
   * @param cameraView      The view you want to render real-time makeup in.
   * @param privacyMode   passed to the view setup of the makeup controller.
   * @param createCallback The callback of creating MakeupCam
   * @throws IllegalStateException If call this method without calling {@link PerfectLib#init(Configuration)} first.
   */
  public static void create(CameraView cameraView, boolean privacyMode, final CreateCallback createCallback) {
    // Checks run in this order: thread, then initialization, then nulls. A call on the wrong
    // thread fails before any other check.
    PerfectLib.checkMainThread();

    if (!PerfectLib.isInitialized())
      throw new IllegalStateException("PerfectLib.init() must be called first.");

    Checks.requireNotNull(cameraView, "cameraView can't be null");
    Checks.requireNotNull(createCallback, "createCallback can't be null");

    // The constructor runs on the background scheduler. The result, or the failure, reaches
    // createCallback on the main thread.
    Single.fromCallable(() -> new MakeupCam(cameraView, privacyMode))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ConsumerSingleObserver<>(createCallback::onSuccess, createCallback::onFailure));
  }

  /**
   * Apply a `Look` setting with a look guid.
   *
   * @param lookSetting look setting
   * @param callback      Called when makeup is applied.
   * @return `DownloadCancelable.NOP` when the cache strategy is `CACHE_ONLY`, otherwise the cancelable download.
   */
  public Cancelable apply(
      LookSetting lookSetting,
      DownloadAndApplyCallback callback) {
    // The usage event is recorded before the null dereference, so a null lookSetting still counts
    // and then throws NullPointerException at getLookGuid.
    PerfectLib.checkMainThread();
    ApiUsageEvent.MakeupCamApi.applyLook();
    // The strategy is read once, so the log line and the branch agree even if the field changes
    // meanwhile.
    final DownloadCacheStrategy strategy = PerfectLib.downloadCacheStrategy;

    Logger.log(TAG, "[apply] lookSetting=" + lookSetting + ", cacheStrategy=" + strategy);

    Cancelable cancelable;
    // CACHE_ONLY applies from what is already stored and starts no download, so there is nothing
    // to cancel and NOP is returned.
    if (strategy == DownloadCacheStrategy.CACHE_ONLY) {
      makeupController.applyLookGuid(lookSetting.getLookGuid(), callback);
      cancelable = DownloadCancelable.NOP;
    } else {
      cancelable = makeupController.downloadAndApplyLook(lookSetting.getLookGuid(), strategy, callback);
    }

    return cancelable;
  }

  /**
   * Apply SKU(s).
   *
   * @param vtoSettings   vto setting list of skus
   * @param effectConfig  effect configuration
   * @param callback      this is called while the progress is completed.
   * @return `DownloadCancelable.NOP` when the cache strategy is `CACHE_ONLY`, otherwise the cancelable download.
   */
  public Cancelable apply(
      List<VtoSetting> vtoSettings,
      EffectConfig effectConfig,
      Callback callback) {
    PerfectLib.checkMainThread();
    ApiUsageEvent.MakeupCamApi.applyVto();
    // Read once for the same reason as in the look overload.
    final DownloadCacheStrategy cacheStrategy = PerfectLib.downloadCacheStrategy;
    Logger.log(TAG, "applySkus::vtoSettings=" + Iterables.toString(vtoSettings)
          + ", cacheStrategy" + cacheStrategy
          + ", effectConfig=" + effectConfig);


    Cancelable cancelable;
    if (cacheStrategy == DownloadCacheStrategy.CACHE_ONLY) {
      makeupController.applySkus(vtoSettings, effectConfig, callback);
      cancelable = DownloadCancelable.NOP;
    } else {
      // The last argument is passed as null on this path.
      cancelable = makeupController.downloadAndApplySkus(vtoSettings, effectConfig, cacheStrategy, callback, null);
    }
    return cancelable;
  }

  /**
   * Apply effects upon the current effects, or clear the current effects first and apply the specified.
   *
   * @param skuIds    the list of skuIds.
   * @param clearCurrentEffects  If true, clear the current effects first.
   * @param callback this is called while the progress is completed.
   */
  public void applyEffectIds(List<EffectId> skuIds, boolean clearCurrentEffects, Callback callback) {
    // There is no cache-strategy branch here, so nothing is downloaded and no Cancelable is
    // returned.
    PerfectLib.checkMainThread();
    ApiUsageEvent.MakeupCamApi.applyEffectIds();
    Logger.log(TAG, "applyEffectIds::effectIds=" + Iterables.toString(skuIds) + ", clearFirst=" + clearCurrentEffects);
    makeupController.applyEffectIds(skuIds, clearCurrentEffects, callback);
  }


  /**
   * Clear all effects.
   */
  public void clearAllEffects(Callback callback) {
    PerfectLib.checkMainThread();
    ApiUsageEvent.MakeupCamApi.clearAllEffects();
    Logger.log(TAG, "clearAllEffects");
    makeupController.clearAllEffects(callback);
  }

  /**
   * Clear a specific effect.
   */
  public void clearEffect(MakeupEffect effect, Callback callback) {
    PerfectLib.checkMainThread();
    ApiUsageEvent.MakeupCamApi.clearEffect();
    Logger.log(TAG, "clearEffect::effect=" + effect);
    // The effect is logged before the null check, so a null effect appears in the log and then
    // throws.
    Checks.requireNotNull(effect, "effect can't be null");
    makeupController.clearEffect(effect, callback);
  }

  /**
   * enableComparison / disableComparison the live view.
   *
   * @param enable execute enableComparison command
   */
  public void enableComparison(boolean enable) {
    Logger.log(TAG, "enableComparison::enabled=" + enable);
    ApiUsageEvent.MakeupCamApi.enableComparison();
    makeupController.enableComparison(enable);
  }

  /**
   * A class in order to tell the face rect.
   */
  @Keep
  @KeepPublicClassMembers
  public static class FrameInfo {

    /**
     * Request face frame.
     */
    public static final int OPTION_FACE_RECT = 1;

    /**
     * The face counts in a frame.
     */
    public int faceCount;

    /**
     * Detected faces in a frame.
     */
    public RectF faceRect[];
  }

  /**
   * The callback after fetch effect effectIds.
   */
  @Keep
  @KeepPublicClassMembers
  public interface EffectIdCallback {

    EffectIdCallback NOP = new EffectIdEmptyCallback();

    /**
     * It's called when get effect effectIds success.
     *
     * @param skuIds effect effectIds current applied
     */
    void onSuccess(List<EffectId> skuIds);

    /**
     * It's called when get effect effectIds failed.
     *
     * @param throwable the cause of the failure
     */
    void onFailure(Throwable throwable);
  }

  /**
   * The callback after fetch product effectIds.
   */
  @Keep
  @KeepPublicClassMembers
  public interface ProductIdCallback {

    /**
     * It's called when get product effectIds success.
     *
     * @param productIds product ids current applied
     */
    void onSuccess(List<ProductId> productIds);

    /**
     * It's called when get product effectIds failed.
     *
     * @param throwable the cause of the failure
     */
    void onFailure(Throwable throwable);
  }

  /**
   * get current applied makeup effect effectIds.
   */
  public void getEffectIds(EffectIdCallback callback) {
    PerfectLib.checkMainThread();
    ApiUsageEvent.MakeupCamApi.getEffectIds();
    Logger.log(TAG, "getEffectIds");
    makeupController.getEffectIds(callback);
  }

  /**
   * get current applied product effectIds.
   */
  public void getProductIds(ProductIdCallback callback) {
    PerfectLib.checkMainThread();
    ApiUsageEvent.MakeupCamApi.getProductIds();
    Logger.log(TAG, "getProductIds");
    makeupController.getProductIds(callback);
  }

  /**
   * get current applied makeup effect intensities.
   */
  public void getIntensities(IntensitiesCallback callback) {
    PerfectLib.checkMainThread();
    ApiUsageEvent.MakeupCamApi.getIntensities();
    Logger.log(TAG, "getIntensities");
    makeupController.getIntensities(callback);
  }

  /**
   * The callback after fetched current applied makeup skus intensity.
   */
  @Keep
  @KeepPublicClassMembers
  public interface IntensitiesCallback {

    /**
     * It's called when get intensities success.
     *
     * @param intensities intensity base on the effect
     */
    void onSuccess(Map<MakeupEffect, int[]> intensities);

    /**
     * It's called when get intensities failed.
     *
     * @param throwable the cause of the failure
     */
    void onFailure(Throwable throwable);
  }

  /**
   * get camera frame information.
   *
   * @param option request option
   */
  public FrameInfo getCurrentFrameInfo(int option) {
    ApiUsageEvent.MakeupCamApi.getCurrentFrameInfo();
    // Unlike most calls here, this one makes no thread check.
    return makeupController.getFrameInfo(option);
  }

  public Object getVideoCapture() {
    return makeupController.getVideoRecorder();
  }

  /**
   * Called when the camera is successfully opened.
   *
   * @param isFront           Indicate whether the camera is front-facing.
   * @param cameraOrientation The orientation for the camera sensor.
   * @param previewWidth      The preview width.
   * @param previewHeight     The preview height.
   */
  public void onCameraOpened(
      boolean isFront,
      int cameraOrientation,
      int previewWidth,
      int previewHeight) {
    // Must run on a worker thread, not the main thread like the configuration calls.
    PerfectLib.checkWorkerThread();

    Logger.log(TAG, "onCameraOpened::isFront=" + isFront + ", cameraOrientation=" + cameraOrientation + ", previewWidth=" + previewWidth + ", previewHeight=" + previewHeight);

    // Preview size and camera info are set before the start task is posted to the GL thread.
    cameraController.getController().setPreviewSize(previewWidth, previewHeight);
    cameraController.getController().setCameraInfo(isFront, cameraOrientation);
    cameraController.postToGlThread(CamStartTask.create(this));
  }

  /**
   * Called when a MakeupCam instance is created.
   */
  public void onCreated() {
    PerfectLib.checkMainThread();

    Logger.log(TAG, "onCreated");

    // The MakeupCamState singleton is shared, so this reset affects every reader of it, not only
    // this instance.
    cameraController.getController().onCreate();
    MakeupCamState.getInstance().reset();

  }

  /**
   * Called when a MakeupCam instance is destroyed.
   */
  public void onDestroyed() {
    PerfectLib.checkMainThread();

    Logger.log(TAG, "onDestroyed");

    // Calls destroy; releasing resources is a separate call to release.
    makeupController.destroy();
  }

  /**
   * Called when a Makeup Camera is paused.
   */
  public void onPaused() {
    PerfectLib.checkMainThread();

    Logger.log(TAG, "onPaused");

    cameraController.getController().onPause();
  }

  /**
   * Called when a Makeup Camera is resumed.
   */
  public void onResumed() {
    PerfectLib.checkMainThread();

    Logger.log(TAG, "onResumed");

    cameraController.getController().onResume();
  }

  /**
   * Called when a Makeup Camera is started.
   */
  public void onStarted() {
    PerfectLib.checkMainThread();

    // Only the thread check and this log happen here. Lifecycle work for the session is in
    // onResumed and onPaused.
    Logger.log(TAG, "onStarted");
  }

  /**
   * Called when a Makeup Camera is stopped.
   */
  public void onStopped() {
    PerfectLib.checkMainThread();

    // Only the thread check and this log happen here.
    Logger.log(TAG, "onStopped");
  }

  /**
   * Release resources.
   */
  public void release(ReleaseCallback callback) {
    PerfectLib.checkMainThread();
    // A null callback is rejected before the usage event, so a failing call records nothing.
    Checks.requireNotNull(callback, "releaseCallback can't be null");
    ApiUsageEvent.MakeupCamApi.release();
    Logger.log(TAG, "release");

    makeupController.release(callback);
  }

  /**
   * Send camera frame to native makeup engine.
   *
   * @param cameraFrame The camera frame you want to render real-time makeup in.
   */
  public void sendCameraBuffer(CameraFrame cameraFrame) {
    // Worker thread only. There is no logging or usage event on this path.
    PerfectLib.checkWorkerThread();

    makeupController.processCameraFrame(cameraFrame);
  }

  /**
   * Define a position as the divider of the original and makeup faces.
   *
   * @param position the normalized position
   */
  public void setComparisonPosition(float position) {
    Logger.log(TAG, "setComparisonPosition::position=" + position);
    ApiUsageEvent.MakeupCamApi.setComparisonPosition();
    // The position is forwarded as given to the comparison position setter.
    makeupController.setComparisonPosition(position);
  }

  /**
   * Set makeup intensities.
   *
   * @param intensities makeup intensities.
   * @param callback      it's called when the task is completed.
   */
  public void setIntensities(Map<MakeupEffect, int[]> intensities, Callback callback) {
    PerfectLib.checkMainThread();
    ApiUsageEvent.MakeupCamApi.setIntensities();
    // This concatenation uses Map.toString, so each int[] value prints as an array identity
    // string, not its contents.
    Logger.log(TAG, "setIntensities::intensities=" + intensities);
    makeupController.setIntensities(intensities, callback);
  }

  /**
   * This method is designed for lipstick only. It changes the lipstick to the given color within the given duration.
   *
   * @param durationInMillis duration for the transition.
   * @param color          The color you want to change from the current color.
   */
  public void setLipstickTransition(int durationInMillis, int color) {
    PerfectLib.checkMainThread();

    ApiUsageEvent.MakeupCamApi.setLipstickTransition();
    // Integer.toHexString prints negative ints in two's complement; for example, 0xFFFF0000 logs
    // as "ffff0000".
    Logger.log(TAG, "setLipstickTransition::durationInMS=" + durationInMillis + ", color=" + Integer.toHexString(color));
    makeupController.setLipstickTransition(durationInMillis, color);
  }

  public void setPlugin(MakeupPlugin plugin, PluginPosition position) {
    makeupController.setPlugin(plugin, position);
  }

  public void startRecording(
      String path,
      int width,
      int height,
      int bitRate,
      int frameRate,
      VideoCallback videoCallback) {
    // Recording start and stop both require a worker thread.
    PerfectLib.checkWorkerThread();

    ApiUsageEvent.MakeupCamApi.startRecording();
    Logger.log(TAG, "startRecording");
    makeupController.startVideoRecording(path, width, height, bitRate, frameRate, videoCallback);
  }

  public void stopRecording() {
    PerfectLib.checkWorkerThread();

    ApiUsageEvent.MakeupCamApi.stopRecording();
    Logger.log(TAG, "stopRecording");
    makeupController.stopVideoRecording();
  }

  @Keep
  @KeepPublicClassMembers
  public interface VideoCallback {

    void onFrameEncoded(long presentationTimeUs);

    void onFailure(Throwable throwable);
  }

  /**
   * Take a picture without saved to file.
   *
   * @param withFace  Whether to take face in this picture.
   * @param withSkus Whether to take skus in this picture.
   * @param withWatermark Whether to display watermark on this picture.
   * @param needNormalizedOrientation Whether the picture output orientation needs to be normalized
   * @param pictureCallback the callback after take picture
   * @see PictureCallback
   */
  public void takePicture(final boolean withFace,
                          final boolean withSkus,
                          final boolean withWatermark,
                          final boolean needNormalizedOrientation,
                          final PictureCallback pictureCallback) {
    PerfectLib.checkMainThread();

    ApiUsageEvent.MakeupCamApi.takePicture();
    Logger.log(TAG, "takePicture");
    makeupController.takePicture(withFace, withSkus, withWatermark, needNormalizedOrientation, pictureCallback);
  }

  /**
   * Take a picture from buffer without saved to file.
   *
   * @param withFace  Whether to take face in this picture.
   * @param withSkus Whether to take effects in this picture.
   * @param withWatermark Whether to display watermark on this picture.
   * @param needNormalizedOrientation Whether the picture output orientation needs to be normalized
   * @param buffer the data buffer of input image
   * @param width the width of input image
   * @param height the height of input image
   * @param pictureCallback the callback after take picture
   * @see PictureCallback
   */
  public void takePictureByBuffer(final boolean withFace,
                          final boolean withSkus,
                          final boolean withWatermark,
                          final boolean needNormalizedOrientation,
                          final byte[] buffer,
                          int width,
                          int height,
                          final PictureCallback pictureCallback) {
    // buffer, width and height are passed on unchecked here.
    PerfectLib.checkMainThread();

    ApiUsageEvent.MakeupCamApi.takePictureByBuffer();
    Logger.log(TAG, "takePictureByBuffer");
    makeupController.takePictureByBuffer(withFace, withSkus, withWatermark, needNormalizedOrientation, buffer, width, height, pictureCallback);
  }

  /**
   * The callback of taking picture.
   *
   * @see MakeupCam#takePicture(boolean, boolean, boolean, boolean, PictureCallback)
   */
  @Keep
  @KeepPublicClassMembers
  public interface PictureCallback {

    /**
     * It's called when the picture is taken successfully.
     *
     * @param originBitmap The snapshot.
     * @param compareThumbnail The comparison snapshot.
     */
    void onPictureTaken(Bitmap originBitmap, Bitmap compareThumbnail);

    /**
     * It's called when the picture is taken failed.
     *
     * @param throwable the cause of the failure
     */
    void onFailure(Throwable throwable);
  }

  /**
   * Tag used for every log line in this class.
   */
  private static final String TAG = "MakeupCam";


  /**
   * The start task of onCameraOpened, on the render thread: the preview starts with the live
   * filter.
   */
  static void startPreview(MakeupCam makeupCam) {
    MakeupCamInternal.initialize(makeupCam.makeupController);
  }

  /**
   * Sets how the view scales the frames: cropped to fill it, or whole inside it. Returns the
   * scale type set.
   */
  static Object applyScaleType(CameraView view, boolean crop) {
    view.setScaleType(crop ? CameraView.ScaleType.CENTER_CROP : CameraView.ScaleType.CENTER_INSIDE);
    return view.getScaleType();
  }
}
