/*
 * Exposes photo makeup operations and passes each one to a PhotoMakeupInternal engine that belongs
 * to the instance. create() requires the main thread and a prior PerfectLib initialization. Every
 * public method then checks the main thread, records an API usage event, logs, and forwards to the
 * engine; results come back through the nested callback interfaces. The two apply overloads read
 * the global PerfectLib.downloadCacheStrategy at call time. They apply from cache when it is
 * CACHE_ONLY and otherwise download first, returning the engine's Cancelable only on the download
 * path.
 */
package com.renvivel.perfectlib;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.renvivel.perfectlib.PerfectLib.checkMainThread;

import android.graphics.Bitmap;

import analytics.ApiUsageEvent.PhotoMakeupApi;
import com.google.common.collect.Iterables;
import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.internal.DownloadCancelable;
import app.prefs.Logger;

import java.util.List;
import java.util.Map;

@Keep
@KeepPublicClassMembers
public final class PhotoMakeup
{
    @Keep
    @KeepPublicClassMembers
    public interface Callback
    {
        Callback NOP = new EmptyPhotoMakeupCallback();

        void onSuccess();

        void onFailure(final Throwable error);
    }

    @Keep
    @KeepPublicClassMembers
    public interface DetectFaceCallback
    {
        DetectFaceCallback NOP = new EmptyDetectFaceCallback();

        void onSuccess(final List<FaceData> faceDataList);

        void onFailure(final Throwable error);
    }

    @Keep
    @KeepPublicClassMembers
    public interface DetectHairCallback
    {
        DetectHairCallback NOP = new EmptyDetectHairCallback();

        void onSuccess(Bitmap hairSegmentImage);

        void onFailure(final Throwable error);
    }

    @Keep
    @KeepPublicClassMembers
    public interface ApplyCallback
    {
        ApplyCallback NOP = new NoOpApplyCallback();

        void progress(double progress);

        void onSuccess(final Bitmap bitmap);

        void onFailure(final Throwable error);
    }

    @Keep
    @KeepPublicClassMembers
    public interface DownloadAndApplyCallback
    {
        DownloadAndApplyCallback NOP = new NoOpDownloadCallback();

        void downloadProgress(double progress);

        void applyProgress(double progress);

        void onSuccess(final Bitmap bitmap);

        void onFailure(final Throwable error);
    }

    @Keep
    @KeepPublicClassMembers
    public interface EffectIdCallback
    {
        EffectIdCallback NOP = new NoOpEffectIdCallback();

        void onSuccess(final List<EffectId> effectIdList);

        void onFailure(final Throwable error);
    }

    @Keep
    @KeepPublicClassMembers
    public interface ProductIdCallback
    {
        void onSuccess(final List<ProductId> productIdList);

        void onFailure(final Throwable error);
    }

    @Keep
    @KeepPublicClassMembers
    public interface IntensitiesCallback
    {
        void onSuccess(final Map<MakeupEffect, int[]> intensities);

        void onFailure(final Throwable error);
    }

    /**
     * Callback on PhotoMakeup is released.
     */
    @Keep
    @KeepPublicClassMembers
    public interface ReleaseCallback
    {
        void onReleased();
    }

    /**
     * Created once in the constructor and never reassigned, so every call on this object works on
     * the same engine state, including after release().
     */
    private final PhotoMakeupInternal engine;

    private PhotoMakeup()
    {
        engine = new PhotoMakeupInternal();
    }

    public static PhotoMakeup create()
    {
        // The thread check runs before the initialization check, so a call from another thread
        // fails there even when the library is not initialized.
        checkMainThread();
        // An uninitialized library raises IllegalStateException instead of returning an instance.
        if (!PerfectLib.isInitialized())
        {
            throw new IllegalStateException("PerfectLib.init() must be called first.");
        }

        return new PhotoMakeup();
    }

    /**
     * Apply the SKUs of the given settings
     *
     * @param vtoSettings
     *        the list of vto setting
     * @param effectConfig
     *        effect config
     * @param callback
     *        result callback
     */
    public Cancelable apply(List<VtoSetting> vtoSettings, EffectConfig effectConfig, ApplyCallback callback)
    {
        checkMainThread();
        PhotoMakeupApi.applyVto();

        // Reads the global strategy once into a local, so the logged value and the branch below
        // agree.
        final DownloadCacheStrategy cacheStrategy = PerfectLib.downloadCacheStrategy;
        Logger.info("PhotoMakeup", "applySkus::vtoSettings=" + Iterables.toString(vtoSettings) + ", cacheStrategy" + cacheStrategy +
            ", effectConfig=" + effectConfig);

        // CACHE_ONLY applies from the local cache without any download, so there is no work to
        // cancel and the shared NOP cancelable is returned.
        if (cacheStrategy == DownloadCacheStrategy.CACHE_ONLY)
        {
            engine.applySkus(vtoSettings, effectConfig, callback);
            return DownloadCancelable.NOP;
        }
        else
        {
            // Any other strategy downloads first; the engine's Cancelable is handed back so the
            // caller can abort, and the trailing null argument is passed to the engine as is.
            return engine.downloadAndApplySkus(vtoSettings, effectConfig, cacheStrategy, callback, null);
        }
        
    }

    /**
     * Apply the effects specified by the array of {@link EffectId}
     *
     * @param effectIds
     *        the effects to be applied
     * @param callback
     *        result callback
     */
    public void applyEffectIds(List<EffectId> effectIds, boolean clean, ApplyCallback callback)
    {
        checkMainThread();
        PhotoMakeupApi.applyEffectIds();
        Logger.info("PhotoMakeup", "applyEffectIds::effectIds=" + Iterables.toString(effectIds));
        // Unlike apply(), this path ignores the cache strategy, never downloads and returns
        // nothing cancelable; the clean flag is forwarded unchanged.
        engine.applyEffectIds(effectIds, clean, callback);
    }

    /**
     * Clean up all applied effects
     *
     * @param callback
     *        result callback
     */
    public void clearAllEffects(ApplyCallback callback)
    {
        checkMainThread();

        PhotoMakeupApi.clearAllEffects();
        Logger.info("PhotoMakeup", "clearAllEffects");
        engine.clearAllEffects(callback);
    }

    /**
     * Remove/Clean/Clear a specific effect.
     *
     * @param effect
     *        the effect to be cleared
     * @param callback
     *        result callback
     */
    public void clearEffect(final MakeupEffect effect, final ApplyCallback callback)
    {
        checkMainThread();

        PhotoMakeupApi.clearEffect();
        Logger.info("PhotoMakeup", "clearEffect::effect=" + effect);
        // The effect is passed straight through; only the engine decides what happens when that
        // effect is not currently applied.
        engine.clearEffect(effect, callback);
    }

    /**
     * Detect faces in the bitmap
     *
     * @param bitmap
     *        the bitmap to be detected
     * @param callback
     *        result callback
     */
    public void detectFace(Bitmap bitmap, DetectFaceCallback callback)
    {
        checkMainThread();
        PhotoMakeupApi.detectFace();
        Logger.info("PhotoMakeup", "detectFace");
        engine.detectFace(bitmap, callback);
    }

    public void detectHair(boolean capturedFromLive, DetectHairCallback callback)
    {
        checkMainThread();
        
        PhotoMakeupApi.detectHair();
        Logger.info("PhotoMakeup", "detectHair::isCapturedFromLive=" + capturedFromLive);
        // The capturedFromLive flag is forwarded to the engine untouched and appears in the log
        // line.
        engine.detectHair(capturedFromLive, callback);
    }

    /**
     * Enables or disables releasing the buffer while applying effects.
     * 
     * @param enabled
     * @see PhotoMakeupInternal#setCacheEnabled(boolean)
     */
    public void enableReleasingBufferWhenApplying(boolean enabled)
    {
        checkMainThread();
        PhotoMakeupApi.enableReleasingBufferWhenApplying();
        Logger.info("PhotoMakeup", "enableReleasingBufferWhenApplying::enabled" + enabled);
        // Maps straight onto the engine's setCacheEnabled with the same boolean, without inverting
        // it.
        engine.setCacheEnabled(enabled);
    }

    /**
     * Retrieves the effect ids of effects, which have been applied.
     *
     * @param callback
     *        result callback
     */
    public void getEffectIds(EffectIdCallback callback)
    {
        checkMainThread();

        PhotoMakeupApi.getEffectIds();
        Logger.info("PhotoMakeup", "getEffectIds");
        // Forwards to the engine's getAllEffectIds; the list arrives through the callback, not as
        // a return value.
        engine.getAllEffectIds(callback);
    }

    /**
     * Get the intensities of applied effects
     *
     * @param callback
     *        result callback
     */
    public void getIntensities(IntensitiesCallback callback)
    {
        checkMainThread();
        PhotoMakeupApi.getIntensities();
        Logger.info("PhotoMakeup", "getIntensities");
        engine.getIntensities(callback);
    }

    /**
     * Get applied products
     *
     * @param callback
     *        result callback
     */
    public void getProductIds(ProductIdCallback callback)
    {
        checkMainThread();
        PhotoMakeupApi.getProductIds();
        Logger.info("PhotoMakeup", "getProductIds");
        engine.getProductIds(callback);
    }

    /**
     * Release resource
     *
     * @param callback
     *        can't be null
     */
    public void release(ReleaseCallback callback)
    {
        checkMainThread();
        PhotoMakeupApi.release();
        // Unlike the other methods, release rejects a null callback up front with
        // NullPointerException, but only after the thread check and the usage event have run.
        checkNotNull(callback, "releaseCallback can't be null");
        Logger.info("PhotoMakeup", "release");
        this.engine.release(callback);
    }

    /**
     * Sets the face data used for applying effects
     * 
     * @param faceData
     *        {@link FaceData}
     */
    public boolean setFace(FaceData faceData)
    {
        checkMainThread();
        PhotoMakeupApi.setFace();
        Logger.info("PhotoMakeup", "setFace");
        // Returns the engine's boolean directly instead of reporting through a callback.
        return this.engine.setFace(faceData);
    }

    /**
     * Set the look intensities
     *
     * @param intensities
     *        the effect and its intensities
     * @param callback
     *        result callback
     */
    public void setIntensities(Map<MakeupEffect, int[]> intensities, ApplyCallback callback)
    {
        checkMainThread();
        PhotoMakeupApi.setIntensities();
        Logger.info("PhotoMakeup", "setIntensities::intensities" + intensities);
        // Takes the same Map<MakeupEffect, int[]> shape that IntensitiesCallback delivers, so
        // values read with getIntensities can be passed back here.
        engine.setIntensities(intensities, callback);
    }

    /**
     * Apply look
     *
     * @param lookSetting
     *        look setting
     * @param callback
     *        result callback
     */
    public Cancelable apply(final LookSetting lookSetting, final DownloadAndApplyCallback callback)
    {
        checkMainThread();
        PhotoMakeupApi.applyLook();
        // Read once for the same reason as in the other apply overload.
        final DownloadCacheStrategy cacheStrategy = PerfectLib.downloadCacheStrategy;
        Logger.info("PhotoMakeup", "[apply] lookSetting=" + lookSetting + ", cacheStrategy=" + cacheStrategy);
        if (cacheStrategy == DownloadCacheStrategy.CACHE_ONLY)
        {
            // Only the look GUID is taken from lookSetting, and getLookGuid is called on both
            // branches, so lookSetting must be non-null. With CACHE_ONLY the look is applied
            // without downloading and NOP is returned.
            engine.applyLookGuid(lookSetting.getLookGuid(), callback);
            return DownloadCancelable.NOP;
        }
        else
        {
            // Other strategies download the look first and return the engine's cancelable; the
            // callback type carries separate download and apply progress.
            return engine.downloadAndApplyLook(lookSetting.getLookGuid(), cacheStrategy, callback);
        }
    }
}
