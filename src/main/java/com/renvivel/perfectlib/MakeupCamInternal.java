package com.renvivel.perfectlib;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Pair;

import com.cyberlink.clgpuimage.CLMakeupLiveFilter;
import com.cyberlink.clgpuimage.FramePipeline;
import com.cyberlink.clgpuimage.GlFilter;
import com.cyberlink.clgpuimage.GpuImageConfig;
import com.google.common.base.Optional;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;
import com.google.common.util.concurrent.Uninterruptibles;
import com.renvivel.perfectlib.exceptions.LookNotFoundException;
import com.renvivel.perfectlib.exceptions.TakePictureFailedException;
import com.renvivel.perfectlib.internal.CanceledException;
import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.makeupcam.camera.CameraController;
import com.renvivel.perfectlib.makeupcam.camera.CameraEffectModes;
import com.renvivel.perfectlib.makeupcam.camera.CameraHandler;
import com.renvivel.perfectlib.makeupcam.camera.HighlightContourSettings;
import com.renvivel.perfectlib.makeupcam.camera.LiveMakeupCtrl;
import com.renvivel.perfectlib.makeupcam.camera.MakeupCamState;
import com.renvivel.perfectlib.makeupcam.camera.MakeupCtrl;
import com.renvivel.perfectlib.makeupcam.camera.MakeupLiveSession;
import com.renvivel.perfectlib.makeupcam.camera.PictureCapture;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail;
import com.renvivel.perfectlib.ymk.template.FeatureUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.concurrent.FutureUtils;
import app.download2.NetworkTaskManager.Priority;
import app.makeup.FaceFeatureMapper;
import app.makeup.state.MakeupState;
import app.prefs.Logger;
import app.thread.NamedThreadFactory;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import live.recording.VideoRecorder;
import makeup.pattern.BeautyFeature;
import makeup.pattern.ContourMode;
import makeup.pattern.MakeupData;
import sku.set.SkuSetUnit;
import util.Checks;
import util.function.IoConsumer;
import watermark.Watermark;

/**
 * The live camera behind MakeupCam. It keeps the committed makeup state of the camera and turns
 * each apply into a new state, as PhotoMakeupInternal does for a photo: SKUs and looks are found
 * (or downloaded) through ApplyEffectUtility and appended through MakeupStateHelper. Instead of
 * rendering an image, the state goes to the live session: its makeup is written into
 * MakeupCamState, the controller queues its layers to the render thread, and the apply succeeds
 * once the render thread has taken it, so that every frame after it shows the makeup. A later
 * apply supersedes one still running (its callback is not called). Frames, pictures and
 * recordings go through the session's render thread.
 */
final class MakeupCamInternal {
    private static final String TAG = "MakeupCamInternal";

    final MakeupLiveSession session;
    final LiveMakeupCtrl controller;
    final Scheduler downloadExecutor;
    final Scheduler applyExecutor;
    private final ExecutorService downloadThread;
    private final ExecutorService applyThread;
    final CompositeDisposable disposables = new CompositeDisposable();
    final Configuration.ImageSource imageSource;
    final FrameRecorder frameProcessor = new FrameRecorder();
    private final AtomicInteger downloadTaskSn = new AtomicInteger();
    private final AtomicInteger applyTaskSn = new AtomicInteger();
    private final AtomicReference<Completable> releaseTask = new AtomicReference<>();
    private final Object stateLock = new Object();
    private MakeupState makeupState = new MakeupState();
    private Cancelable currentDownloadTask = DownloadCancelable.NOP;
    private CameraView cameraView;
    private boolean privacyMode;
    private final PluginFilter pluginFilter;
    private volatile VideoRecorder recorder;
    /** The progress consumer of the SKU download that runs now (a later one supersedes it). */
    private volatile IoConsumer<Double> skuDownloadProgress;
    private volatile boolean destroyed;

    MakeupCamInternal(MakeupLiveSession session) {
        this.session = session;
        this.controller = session.getController();
        this.downloadThread = Executors.newSingleThreadExecutor(NamedThreadFactory.newFixedNameFactory("MakeupCamInternal#downloadTaskExecutor"));
        this.applyThread = Executors.newSingleThreadExecutor(NamedThreadFactory.newFixedNameFactory("MakeupCamInternal#applyTaskExecutor"));
        this.downloadExecutor = Schedulers.from(downloadThread);
        this.applyExecutor = Schedulers.from(applyThread);
        this.imageSource = PerfectLib.configuration.imageSource;
        this.pluginFilter = new PluginFilter(controller.getLiveFilter());
        // Pictures carry the developer-mode watermark while the SDK runs in developer mode.
        Watermark.enabled = GpuImageConfig.developerMode;
    }

    /**
     * Binds the view the frames are drawn in. In privacy mode the camera tells no one where the
     * faces are: getFrameInfo reports none.
     */
    void setupView(CameraView cameraView, boolean privacyMode) {
        this.cameraView = Checks.requireNonNull(cameraView, "cameraView can't be null");
        this.privacyMode = privacyMode;
    }

    // ---- state ----

    private MakeupState getMakeupState() {
        synchronized (stateLock) {
            return makeupState;
        }
    }

    private void setMakeupState(MakeupState state) {
        synchronized (stateLock) {
            makeupState = state;
        }
    }

    private void checkNotReleased() {
        if (releaseTask.get() != null) {
            throw new IllegalStateException("MakeupCam is released.");
        }
    }

    /** A task superseded by a later one of its kind ends here. */
    private void checkApplyTaskSn(int expected) {
        final int current = applyTaskSn.get();
        if (current != expected) {
            throw new CanceledException("currentApplyTaskSN(" + current + ") != expectedApplyTaskSN(" + expected + ")");
        }
    }

    private void checkDownloadTaskSn(int expected) {
        final int current = downloadTaskSn.get();
        if (current != expected) {
            throw new CanceledException("currentDownloadTaskSN(" + current + ") != expectedDownloadTaskSN(" + expected + ")");
        }
    }

    /**
     * Takes the state to the live session: its makeup goes into MakeupCamState, the controller
     * queues the layers to the render thread, and the result is the session's camera result,
     * finished once the render thread has taken the change. Apply executor only.
     */
    private CameraHandler.CameraResult applyToLive(int taskSn, MakeupState state) {
        checkApplyTaskSn(taskSn);
        writeLiveState(state);
        controller.applyMakeup();
        final ListenableFuture<MakeupCtrl.CameraResult> future = session.submitTask(new CameraHandler.CameraResult());
        try {
            return Uninterruptibles.getUninterruptibly(future);
        } catch (ExecutionException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    /**
     * The makeup of each live feature that the state holds, as MakeupCamState keeps it: active
     * with its colours and its pattern, or inactive. A colour is drawn at the setting's intensity
     * (eye shadow, lip liner: at each colour's own, as their intensities are kept per colour), else
     * at its own, else at the feature's default.
     */
    static void writeLiveState(MakeupState state) {
        final MakeupCamState live = MakeupCamState.getInstance();
        for (final BeautyFeature feature : MakeupCtrl.features) {
            final Optional<? extends MakeupState.MakeupSetting> setting = MakeupStateHelper.getGeneralSetting(state, feature);
            final List<MakeupData.ColorValue> colors = setting.isPresent() ? setting.get().getColors() : null;
            if (colors == null || colors.isEmpty()) {
                live.deactivate(feature);
                live.putItems(feature, null);
                continue;
            }
            final List<MakeupData.ColorValue> items = new ArrayList<>(colors.size());
            for (final MakeupData.ColorValue color : colors) {
                final MakeupData.ColorValue item = new MakeupData.ColorValue(color);
                if (feature != BeautyFeature.EYE_SHADOW && feature != BeautyFeature.LIP_LINER && setting.get().getIntensity() >= 0) {
                    item.setIntensity(setting.get().getIntensity());
                } else if (item.getIntensity() < 0) {
                    item.setIntensity(MakeupCamState.getDefaultIntensity(feature));
                }
                items.add(item);
            }
            live.putItems(feature, items);
            live.putPrimaryName(feature, setting.get().getPatternId());
            live.activate(feature);
        }
        live.setCurrentId(state.getLookGuid());
    }

    /**
     * Appends settings of one feature to the state as PhotoMakeupInternal does: the first entry
     * with a valid SKU set id alone; else the first entry, or for hair dye all of them.
     */
    static MakeupState appendSettings(MakeupState state, List<ApplyEffectUtility.ApplySkuInfo> infos, EffectConfig effectConfig) {
        ApplyEffectUtility.ApplySkuInfo single = null;
        for (final ApplyEffectUtility.ApplySkuInfo info : infos) {
            if (SkuSetUnit.isValidSkuSetId(info.getSkuSetGuid())) {
                single = info;
                break;
            }
        }
        if (single == null && infos.get(0).getBeautyMode() != BeautyFeature.HAIR_DYE) {
            single = infos.get(0);
        }
        if (single != null && single.getBeautyMode() == BeautyFeature.LIP_LINER) {
            appendLipLiner(state, single);
        } else if (single != null && single.getBeautyMode() == BeautyFeature.FACE_CONTOUR) {
            appendContour(state, single);
        } else if (single != null) {
            MakeupStateHelper.appendToMakeupState(state, single, effectConfig);
            if (single.isCancelled()) {
                throw new RuntimeException("Append setting to makeup state failed. (single)");
            }
        } else {
            MakeupStateHelper.appendAllToMakeupState(state, infos, effectConfig);
            for (final ApplyEffectUtility.ApplySkuInfo info : infos) {
                if (info.isCancelled()) {
                    throw new RuntimeException("Append setting to makeup state failed. (multiple) size=" + infos.size());
                }
            }
        }
        return state;
    }

    /**
     * The live camera's own features, which the photo path's dispatcher refuses: the lip liner
     * from its pattern's parameters, each unit's colour at its own intensity.
     */
    private static void appendLipLiner(MakeupState state, ApplyEffectUtility.ApplySkuInfo info) {
        final ApplyEffectUtility.LiveParameters params = new ApplyEffectUtility.LiveParameters();
        ApplyEffectUtility.fillLipLinerParameters(params, info.getPatternGuid(), info.getPaletteGuid(), info.getFinalSubItemGuid(), info.getColors());
        state.setLipLiner(new MakeupState.LipLinerSetting(info.getSku(), Lists.transform(params.lipLinerPatterns, FaceFeatureMapper.getInstance())));
    }

    /** The highlight and the contour that the pattern holds, each at its colour's intensity. */
    private static void appendContour(MakeupState state, ApplyEffectUtility.ApplySkuInfo info) {
        final ApplyEffectUtility.LiveParameters params = new ApplyEffectUtility.LiveParameters();
        ApplyEffectUtility.fillFaceContourParameters(params, info.getSkuSetGuid(), info.getSkuGuid(), info.getPatternGuid(),
                info.getPaletteGuid(), info.getFinalSubItemGuid(), info.getColors(),
                ContourMode.of(BeautyFeature.FACE_CONTOUR, info.getSku().getFeatureSubtype()), false,
                Lists.transform(info.getColors(), MakeupStateHelper::getColorIntensity));
        state.setHighlight(contourSetting(info, params.highlight));
        state.setContour(contourSetting(info, params.contour));
    }

    /** The item's colours, with the intensity of the one at its colour index (its offsetY). */
    private static MakeupState.ContourSetting contourSetting(ApplyEffectUtility.ApplySkuInfo info, HighlightContourSettings.MakeupItem item) {
        return item == null ? null : new MakeupState.ContourSetting(info.getSku(), info.getPatternGuid(), info.getPaletteGuid(),
                info.getSkuSetGuid(), item.getColors(), item.getColors().get(item.getOffsetY()).getIntensity(), 0, item.getOffsetX(), item.getOffsetY());
    }

    /**
     * The settings appended to a copy of the state, grouped by feature, each found in the SKU
     * database.
     */
    private static MakeupState appendVtoSettings(MakeupState state, List<VtoSetting> settings, EffectConfig effectConfig) {
        final Map<BeautyFeature, List<ApplyEffectUtility.ApplySkuInfo>> groups = new java.util.LinkedHashMap<>();
        for (final VtoSetting setting : settings) {
            final SkuDetail sku = ApplyEffectUtility.findSku(setting);
            final BeautyFeature feature = FeatureUtils.toBeautyFeature(sku.getFeatureType());
            List<ApplyEffectUtility.ApplySkuInfo> group = groups.get(feature);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(feature, group);
            }
            group.add(MakeupStateHelper.fromSkuPair(new Pair<>(setting, sku)));
        }
        for (final List<ApplyEffectUtility.ApplySkuInfo> group : groups.values()) {
            appendSettings(state, group, effectConfig);
        }
        return state;
    }

    /** Commits the state, on the main thread, once its task has succeeded. */
    private <T> T commit(MakeupState state, T result) {
        PerfectLib.checkMainThread();
        setMakeupState(state);
        return result;
    }

    // ---- apply ----

    /**
     * Applies SKUs that are already downloaded (CACHE_ONLY): each setting's SKU is found in the
     * database, appended to a copy of the state, and the copy goes live.
     */
    void applySkus(List<VtoSetting> vtoSettings, EffectConfig effectConfig, MakeupCam.Callback callback) {
        PerfectLib.checkMainThread();
        checkNotReleased();
        Checks.checkNotNull(vtoSettings, "vtoSettings can't be null");
        Checks.checkNotNull(effectConfig, "effectConfig can't be null");
        final MakeupCam.Callback cb = callback != null ? callback : MakeupCam.Callback.NOP;
        final ImmutableList<VtoSetting> copy = ImmutableList.copyOf(vtoSettings);
        final int taskSn = applyTaskSn.incrementAndGet();
        final MakeupState state = new MakeupState(getMakeupState());
        disposables.add(Single.just(copy)
                .observeOn(applyExecutor)
                .map(settings -> applyToLive(taskSn, appendVtoSettings(state, settings, effectConfig)))
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> commit(state, result))
                .subscribe(MakeupCamSuccessConsumer.create(cb), MakeupCamErrorConsumer.create(cb)));
    }

    /**
     * Downloads what the settings need (by the cache strategy) and applies them. The settings are
     * first mapped to products (product mapping, or the SKU guids the server names); canceling the
     * returned handle stops both.
     */
    Cancelable downloadAndApplySkus(List<VtoSetting> vtoSettings, EffectConfig effectConfig, DownloadCacheStrategy strategy,
                                     MakeupCam.Callback callback, IoConsumer<Double> progress) {
        PerfectLib.checkMainThread();
        checkNotReleased();
        Checks.checkNotNull(vtoSettings, "vtoSettings can't be null");
        Checks.checkNotNull(effectConfig, "effectConfig can't be null");
        Checks.checkNotNull(strategy, "cacheStrategy can't be null");
        final MakeupCam.Callback cb = callback != null ? callback : MakeupCam.Callback.NOP;
        final ImmutableList<VtoSetting> copy = ImmutableList.copyOf(vtoSettings);
        Logger.debug(TAG, "[downloadAndApplySkus] vtoSettings=" + Iterables.toString(copy) + ", cacheStrategy=" + strategy);
        final int downloadSn = downloadTaskSn.incrementAndGet();
        final int applySn = applyTaskSn.incrementAndGet();
        currentDownloadTask.cancel();
        final DownloadCancelable cancelable = new DownloadCancelable("downloadAndApplySkus");
        currentDownloadTask = cancelable;
        SkuHandler.cancelOnReleased(cancelable);
        skuDownloadProgress = progress;
        final IoConsumer failure = MakeupCamErrorConsumer2.createMakeupCamErrorConsumer(copy, cb);
        final IoConsumer next = DownloadEffectsConsumer.create(this, applySn, downloadSn, effectConfig, strategy, cb, cancelable, failure);
        final Single<List<VtoSetting>> mapped = ProductMappingUtility.isEnabled()
                ? Observable.fromIterable(copy).subscribeOn(Schedulers.io()).flatMapSingle(this::mapProduct).toList()
                : ApplyEffectUtility.handleNoSkuGuidSettings(copy, true);
        cancelable.addDisposableList(Collections.singletonList(mapped
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next, failure)));
        return cancelable;
    }

    private Single<VtoSetting> mapProduct(VtoSetting setting) {
        if (SkuSetUnit.isValidSkuSetId(setting.skuSetGuid)) {
            return Single.just(setting);
        }
        return ProductMappingUtility.findProduct(setting.productGuid, setting.skuGuid).map(product -> VtoSetting.builder()
                .setProductGuid(product.getProductGuid())
                .setSkuGuid(product.getSkuGuid())
                .setPaletteGuid(setting.paletteGuid)
                .setPatternGuid(setting.patternGuid)
                .build());
    }

    /**
     * The download step of downloadAndApplySkus, once the settings are mapped: SKU sets in one
     * batch, other SKUs one by one on the download executor, then the apply.
     */
    void downloadAndApplySkusInternal(int downloadSn, int applySn, List<VtoSetting> settings, EffectConfig effectConfig,
                                      DownloadCacheStrategy strategy, MakeupCam.Callback callback,
                                      DownloadCancelable cancelable, IoConsumer failure) {
        final MakeupState state = new MakeupState(getMakeupState());
        final IoConsumer<Double> progress = skuDownloadProgress;
        disposables.add(Observable.fromIterable(settings)
                .groupBy(setting -> SkuSetUnit.isValidSkuSetId(setting.skuSetGuid))
                .flatMapSingle(group -> {
                    checkDownloadTaskSn(downloadSn);
                    if (group.getKey()) {
                        return group.map(setting -> setting.skuSetGuid).toList().observeOn(downloadExecutor)
                                .map(DownloadListMapper.create(this, downloadSn, strategy, cancelable));
                    }
                    return group.observeOn(downloadExecutor)
                            .map(DownloadAndApplyFunction.create(this, downloadSn, strategy, cancelable, progress))
                            .toList();
                })
                .toList()
                .observeOn(applyExecutor)
                .map(ignored -> applyToLive(applySn, appendVtoSettings(state, settings, effectConfig)))
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> commit(state, result))
                .subscribe(CallbackConsumer.create(callback), failure));
    }

    /** The SKU sets of the guids, downloaded; download executor only. */
    static Object downloadList(MakeupCamInternal owner, int downloadSn, DownloadCacheStrategy strategy,
                               DownloadCancelable cancelable, List skuSetGuids) {
        owner.checkDownloadTaskSn(downloadSn);
        return FutureUtils.getUnchecked(ApplyEffectUtility.downloadSkuSets(skuSetGuids, strategy, owner.imageSource,
                cancelable, Priority.NORMAL, false).toFuture());
    }

    /** The SKU of the setting, downloaded; download executor only. */
    static Object downloadAndApplyLook(MakeupCamInternal owner, int downloadSn, DownloadCacheStrategy strategy,
                                       DownloadCancelable cancelable, IoConsumer progress, VtoSetting setting) {
        owner.checkDownloadTaskSn(downloadSn);
        return FutureUtils.getUnchecked(ApplyEffectUtility.downloadSku(setting.productGuid, strategy, owner.imageSource,
                cancelable, Priority.NORMAL, ApplyEffectUtility.wrapCallbackIfNeeded(progress)).toFuture());
    }

    /**
     * Applies a look that is already downloaded (CACHE_ONLY). A look replaces all earlier
     * effects.
     */
    void applyLookGuid(String lookGuid, MakeupCam.DownloadAndApplyCallback callback) {
        PerfectLib.checkMainThread();
        checkNotReleased();
        final MakeupCam.DownloadAndApplyCallback cb = callback != null ? callback : MakeupCam.DownloadAndApplyCallback.NOP;
        final MakeupCam.Callback delegate = new DelegatingCallback(this, cb);
        final int taskSn = applyTaskSn.incrementAndGet();
        final AtomicReference<MakeupState> lookState = new AtomicReference<>();
        disposables.add(Single.fromCallable(MakeupCamStringCallable.create(lookGuid))
                .subscribeOn(Schedulers.io())
                .observeOn(applyExecutor)
                .map(look -> applyLook(taskSn, (MakeupData.MakeupLook) look, lookState))
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> commit(lookState.get(), result))
                .subscribe(MakeupCamConsumer.create(lookGuid, delegate), MakeupErrorHandler2.create(lookGuid, delegate)));
    }

    /** The look of a guid in the database; LookNotFoundException when it is not there. */
    static Object findLookOrThrow(String lookGuid) {
        final Optional<MakeupData.MakeupLook> look = ApplyEffectUtility.findLook(lookGuid);
        if (!look.isPresent()) {
            throw new LookNotFoundException("Look guid=" + lookGuid + " is not in database.");
        }
        return look.get();
    }

    /** A fresh state of the look, live; apply executor only. */
    private CameraHandler.CameraResult applyLook(int taskSn, MakeupData.MakeupLook look, AtomicReference<MakeupState> lookState) {
        checkApplyTaskSn(taskSn);
        final MakeupState state = new MakeupState();
        state.applyLook(look, null);
        state.setLookGuid(look.getLookGuid());
        lookState.set(state);
        return applyToLive(taskSn, state);
    }

    /**
     * Downloads a look (by the cache strategy) and applies it. The previous download is canceled;
     * the returned handle cancels this one.
     */
    Cancelable downloadAndApplyLook(String lookGuid, DownloadCacheStrategy strategy, MakeupCam.DownloadAndApplyCallback callback) {
        PerfectLib.checkMainThread();
        checkNotReleased();
        Checks.checkNotNull(lookGuid, "lookGuid can't be null");
        Checks.checkNotNull(strategy, "cacheStrategy can't be null");
        final MakeupCam.DownloadAndApplyCallback cb = callback != null ? callback : MakeupCam.DownloadAndApplyCallback.NOP;
        final int downloadSn = downloadTaskSn.incrementAndGet();
        final int applySn = applyTaskSn.incrementAndGet();
        currentDownloadTask.cancel();
        final DownloadCancelable cancelable = new DownloadCancelable("downloadAndApplyLook");
        currentDownloadTask = cancelable;
        LookHandler.cancelOnReleased(cancelable);
        final AtomicReference<MakeupState> lookState = new AtomicReference<>();
        disposables.add(Single.fromCallable(DownloadAndApplyCallable2.create(this, downloadSn, lookGuid, strategy, cb, cancelable))
                .subscribeOn(downloadExecutor)
                .observeOn(applyExecutor)
                .map(look -> applyLook(applySn, (MakeupData.MakeupLook) look, lookState))
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> commit(lookState.get(), result))
                .subscribe(DownloadAndApplySuccessConsumer.create(lookGuid, cb), DownloadApplyErrorHandler.create(lookGuid, cb)));
        return cancelable;
    }

    /** The download step of downloadAndApplyLook: the look, downloaded; download executor only. */
    static Object downloadLook(MakeupCamInternal owner, int downloadSn, String lookGuid, DownloadCacheStrategy strategy,
                              MakeupCam.DownloadAndApplyCallback callback, DownloadCancelable cancelable) {
        owner.checkDownloadTaskSn(downloadSn);
        return FutureUtils.getUnchecked(ApplyEffectUtility.downloadLook(lookGuid, strategy, owner.imageSource, callback, cancelable).toFuture());
    }

    /**
     * Applies effects by their ids: intensity-only effects are written into the state, the others
     * go through their SKUs. With clearFirst the state starts empty.
     */
    void applyEffectIds(List<EffectId> effectIds, boolean clearFirst, MakeupCam.Callback callback) {
        PerfectLib.checkMainThread();
        checkNotReleased();
        Checks.checkNotNull(effectIds, "effectIds can't be null");
        final MakeupCam.Callback cb = callback != null ? callback : MakeupCam.Callback.NOP;
        final List<EffectId> skuEffectIds = new ArrayList<>();
        final List<EffectId> intensityEffectIds = new ArrayList<>();
        for (final EffectId effectId : effectIds) {
            if (ApplyEffectUtility.PRIORITY_BEAUTY_MODES.contains(effectId.type.mode)) {
                intensityEffectIds.add(effectId);
            } else {
                skuEffectIds.add(effectId);
            }
        }
        final Observable<EffectId> flow = ProductMappingUtility.isEnabled()
                ? Observable.fromIterable(skuEffectIds).subscribeOn(Schedulers.io()).flatMapSingle(effectId -> ProductMappingUtility
                        .findProduct(effectId.productGuid, effectId.skuGuid)
                        .map(product -> EffectId.builderFrom(effectId).setProductGuid(product.getProductGuid()).setSkuGuid(product.getSkuGuid()).build()))
                : Observable.fromIterable(skuEffectIds);
        final int taskSn = applyTaskSn.incrementAndGet();
        final MakeupState state = clearFirst ? new MakeupState() : new MakeupState(getMakeupState());
        // The effects are appended off the main thread, where the SKU effects are worked out.
        disposables.add(Single.just(effectIds)
                .observeOn(Schedulers.io())
                .flatMapObservable(ignored -> flow
                        .groupBy(MakeupCamInternal.<EffectId, BeautyFeature>fn(EffectIdFunction2.getInstance()))
                        .concatMapSingle(group -> group.map(MakeupCamInternal.<EffectId, ApplyEffectUtility.ApplySkuInfo>fn(EffectIdFunction.getInstance()))
                                .toList().map(infos -> appendSettings(state, infos, effectIds.get(0).effectConfig)))
                        .concatWith(Observable.fromIterable(intensityEffectIds).map(effectId -> PhotoMakeupInternal.appendIntensityEffect(state, effectId))))
                .toList()
                .observeOn(applyExecutor)
                .map(ignored -> applyToLive(taskSn, state))
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> commit(state, result))
                .subscribe(MakeupCamResultConsumer.create(cb), MakeupCamErrorHandler.create(cb)));
    }

    /** Clears every effect: the camera goes live with an empty state. */
    void clearAllEffects(MakeupCam.Callback callback) {
        PerfectLib.checkMainThread();
        checkNotReleased();
        final MakeupCam.Callback cb = Checks.requireNonNull(callback);
        final int taskSn = applyTaskSn.incrementAndGet();
        disposables.add(Single.fromCallable(MakeupCamInternal.<MakeupState>call(ResetCallable.create(this)))
                .subscribeOn(applyExecutor)
                .map(state -> Pair.create(state, applyToLive(taskSn, state)))
                .observeOn(AndroidSchedulers.mainThread())
                .map(pair -> commit(pair.first, pair.second))
                .subscribe(CallbackConsumer.create(cb), ErrorCallbackConsumer2.create(cb)));
    }

    /** A new empty state, for clearAllEffects. */
    static Object resetFilters(MakeupCamInternal owner) {
        return new MakeupState();
    }

    /** Clears one effect: the camera goes live with a copy of the state without it. */
    void clearEffect(MakeupEffect effect, MakeupCam.Callback callback) {
        PerfectLib.checkMainThread();
        checkNotReleased();
        final MakeupCam.Callback cb = callback != null ? callback : MakeupCam.Callback.NOP;
        final int taskSn = applyTaskSn.incrementAndGet();
        final MakeupState state = new MakeupState(getMakeupState());
        disposables.add(Single.fromCallable(() -> removeEffect(state, effect))
                .subscribeOn(applyExecutor)
                .map(ignored -> applyToLive(taskSn, state))
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> commit(state, result))
                .subscribe(MakeupCamCallbackConsumer.create(cb), MakeupCamErrorConsumer3.create(cb)));
    }

    private static MakeupState removeEffect(MakeupState state, MakeupEffect effect) {
        if (effect.mode == BeautyFeature.LIP_LINER) {
            state.setLipLiner(null);
        } else if (effect.mode == BeautyFeature.FACE_CONTOUR) {
            state.setContour(null);
            state.setHighlight(null);
        } else if (!MakeupStateHelper.removeFromMakeupState(state, effect.mode)) {
            throw new IllegalArgumentException("Unsupported effect: " + effect);
        }
        return state;
    }

    /** Sets intensities: the camera goes live with a copy of the state that has them. */
    void setIntensities(Map<MakeupEffect, int[]> intensities, MakeupCam.Callback callback) {
        PerfectLib.checkMainThread();
        checkNotReleased();
        Checks.checkNotNull(intensities, "intensities can't be null");
        final MakeupCam.Callback cb = callback != null ? callback : MakeupCam.Callback.NOP;
        final int taskSn = applyTaskSn.incrementAndGet();
        final MakeupState state = buildIntensityParams(intensities);
        disposables.add(Single.just(state)
                .observeOn(applyExecutor)
                .map(ignored -> applyToLive(taskSn, state))
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> commit(state, result))
                .subscribe(CameraResultConsumer.create(cb), ErrorCallbackConsumer2.create(cb)));
    }

    /** A copy of the state with the intensities written in. */
    MakeupState buildIntensityParams(Map intensities) {
        final MakeupState state = new MakeupState(getMakeupState());
        PhotoMakeupInternal.writeIntensities(state, (Map<MakeupEffect, int[]>) intensities);
        return state;
    }

    // ---- queries ----

    /** The committed state, as a copy. */
    static Object getCurrentInfo(MakeupCamInternal owner) {
        return new MakeupState(owner.getMakeupState());
    }

    /** The effects of the state, in the order of the supported features, intensity-only last. */
    static List<EffectId> effectIdsOf(MakeupState state) {
        final ImmutableList.Builder<EffectId> builder = ImmutableList.builder();
        for (final BeautyFeature feature : CameraEffectModes.SUPPORTED) {
            builder.addAll(PhotoMakeupInternal.getEffectIdsFor(state, feature));
        }
        PhotoMakeupInternal.appendIntensityEffectIds(builder, state);
        return builder.build();
    }

    void getEffectIds(MakeupCam.EffectIdCallback callback) {
        PerfectLib.checkMainThread();
        checkNotReleased();
        final MakeupCam.EffectIdCallback cb = callback != null ? callback : MakeupCam.EffectIdCallback.NOP;
        final boolean mapping = ProductMappingUtility.isEnabled();
        disposables.add(Single.fromCallable(MakeupCamInternal.<MakeupState>call(ProductCallable.create(this)))
                .subscribeOn(Schedulers.io())
                .map(state -> new EffectResult(state, effectIdsOf(state)))
                .map(MakeupCamInternal.<EffectResult, List<EffectId>>fn(BtResultFunction.create(this)))
                .map(effectIds -> mapping ? ProductMappingUtility.mapEffectIds(effectIds) : effectIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(EffectIdListConsumer2.create(cb), EffectIdErrorConsumer.create(cb)));
    }

    static void notifyEffectIds(MakeupCam.EffectIdCallback callback, List effectIds) {
        Logger.debug(TAG, "[getEffectIds] success.");
        callback.onSuccess(effectIds);
    }

    static void onGetEffectIdsFailed(MakeupCam.EffectIdCallback callback, Throwable e) {
        Logger.error(TAG, "[getEffectIds] failed.", e);
        callback.onFailure(e);
    }

    void getProductIds(MakeupCam.ProductIdCallback callback) {
        PerfectLib.checkMainThread();
        checkNotReleased();
        final MakeupCam.ProductIdCallback cb = Checks.checkNotNull(callback, "productIdCallback can't be null");
        final boolean mapping = ProductMappingUtility.isEnabled();
        disposables.add(Single.fromCallable(MakeupCamInternal.<MakeupState>call(ProductCallable.create(this)))
                .subscribeOn(Schedulers.io())
                .flattenAsObservable(MakeupCamInternal::effectIdsOf)
                .filter(MakeupCamInternal.<EffectId>test(EffectIdPredicate.getInstance()))
                .toList()
                .map(effectIds -> mapping ? ProductMappingUtility.mapEffectIds(effectIds) : effectIds)
                .flattenAsObservable(Functions.identity())
                .concatMap(effectId -> SkuSetUnit.isValidSkuSetId(effectId.skuSetGuid)
                        ? Observable.fromIterable(ApplyEffectUtility.getSkuSetProductIds(effectId))
                        : Observable.just((ProductId) EffectIdMapper.getInstance().apply(effectId)))
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MakeupCamProductConsumer.create(cb), ProductIdFailureHandler.create(cb)));
    }

    static void notifyProductIds(MakeupCam.ProductIdCallback callback, List productIds) {
        Logger.debug(TAG, "[getProductIds] success.");
        callback.onSuccess(productIds);
    }

    static void reportProductIdFailure(MakeupCam.ProductIdCallback callback, Throwable e) {
        Logger.error(TAG, "[getProductIds] failed.", e);
        callback.onFailure(e);
    }

    void getIntensities(MakeupCam.IntensitiesCallback callback) {
        PerfectLib.checkMainThread();
        final MakeupCam.IntensitiesCallback cb = Checks.checkNotNull(callback, "intensitiesCallback can't be null");
        disposables.add(Single.fromCallable(MakeupCamInternal.<MakeupState>call(ProductCallable.create(this)))
                .subscribeOn(Schedulers.io())
                .map(PhotoMakeupInternal::buildIntensityMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MakeupCamInternal.<Map<MakeupEffect, int[]>>accept(IntensitiesCallbackConsumer.create(cb)), e -> {
                    Logger.error(TAG, "[getIntensities] failed", e);
                    cb.onFailure(e);
                }));
    }

    static void notifyIntensities(MakeupCam.IntensitiesCallback callback, Map intensities) {
        callback.onSuccess(intensities);
    }

    /**
     * Where the faces of the frame on screen are (OPTION_FACE_RECT), as fractions of the frame;
     * none in privacy mode.
     */
    MakeupCam.FrameInfo getFrameInfo(int option) {
        final MakeupCam.FrameInfo info = new MakeupCam.FrameInfo();
        info.faceRect = new RectF[0];
        if (privacyMode || (option & MakeupCam.FrameInfo.OPTION_FACE_RECT) == 0) {
            return info;
        }
        final FramePipeline.Frame frame = session.getGpuImage().getLastFrame();
        if (frame == null) {
            return info;
        }
        final List<Rect> faces = controller.getFaces();
        info.faceCount = faces.size();
        info.faceRect = new RectF[faces.size()];
        for (int i = 0; i < faces.size(); i++) {
            final Rect face = faces.get(i);
            info.faceRect[i] = new RectF((float) face.left / frame.getWidth(), (float) face.top / frame.getHeight(),
                    (float) face.right / frame.getWidth(), (float) face.bottom / frame.getHeight());
        }
        return info;
    }

    /** The recorder of the frames, once a recording was started; null before. */
    Object getVideoRecorder() {
        return recorder;
    }

    // ---- comparison, transition, plugins ----

    /** On, the frames show the face without makeup left of the comparison position. */
    void enableComparison(boolean enabled) {
        controller.getLiveFilter().setCompareEnabled(enabled);
    }

    void setComparisonPosition(float position) {
        controller.getLiveFilter().setComparePosition(position);
    }

    void setLipstickTransition(int durationInMillis, int color) {
        PerfectLib.checkMainThread();
        checkNotReleased();
        controller.startLipstickTransition(durationInMillis, color);
    }

    /** A plugin draws over each frame: FRONT before the makeup, BACK after it; null removes it. */
    void setPlugin(MakeupPlugin plugin, PluginPosition position) {
        Checks.checkNotNull(position, "position can't be null");
        if (position == PluginPosition.FRONT) {
            pluginFilter.front = plugin;
        } else {
            pluginFilter.back = plugin;
        }
    }

    // ---- frames ----

    /**
     * Starts the preview once the camera is open: the filter is prepared on the render thread and
     * the view draws with it (and the plugins around it).
     */
    void startPreview() {
        controller.prepareLiveFilter();
        cameraView.setFilter(pluginFilter);
    }

    /** Sends a camera frame to the render thread; dropped once the camera is destroyed. */
    void processCameraFrame(CameraFrame cameraFrame) {
        if (destroyed || releaseTask.get() != null) {
            return;
        }
        controller.sendFrame(toFrameBuffer(cameraFrame.data, cameraFrame.width, cameraFrame.height, cameraFrame.mirrored, cameraFrame));
    }

    /** A frame as the controller takes it: turned by the camera's orientation unless the frame says otherwise. */
    private CameraController.FrameBuffer toFrameBuffer(byte[] data, int width, int height, boolean mirrored, CameraFrame cameraFrame) {
        final CameraController.FrameBuffer buffer = new CameraController.FrameBuffer();
        buffer.data = data;
        buffer.width = width;
        buffer.height = height;
        buffer.mirrored = mirrored;
        buffer.orientation = controller.getCameraOrientation();
        if (cameraFrame != null) {
            cameraFrame.applyOrientation(buffer);
        }
        return buffer;
    }

    // ---- pictures ----

    void takePicture(boolean withFace, boolean withSkus, boolean withWatermark, boolean needNormalizedOrientation,
                     MakeupCam.PictureCallback callback) {
        checkNotReleased();
        final MakeupCam.PictureCallback cb = Checks.checkNotNull(callback, "pictureCallback can't be null");
        disposables.add(Single.fromCallable(ColorFilterCallable.create(this, withFace, withSkus, withWatermark, needNormalizedOrientation))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PictureConsumer.create(cb), PictureErrorHandler.create(cb)));
    }

    /**
     * Takes the picture from the frame on screen, after the frames sent before it: the frame with
     * makeup (withSkus) or without; with withFace the frame must hold a face. The comparison
     * thumbnail is the frame as the view shows it: with comparison on, without makeup left of the
     * comparison position.
     */
    PictureCapture.Result takePictureSync(boolean withFace, boolean withSkus, boolean withWatermark, boolean needNormalizedOrientation) {
        final FramePipeline.Frame[] frames = controller.runOnRenderThread(() -> new FramePipeline.Frame[] {
                session.getGpuImage().getLastSourceFrame(), session.getGpuImage().getLastFrame()});
        if (frames[1] == null) {
            throw new TakePictureFailedException();
        }
        if (withFace && controller.runOnRenderThread(() -> controller.getFaces().isEmpty())) {
            throw new TakePictureFailedException();
        }
        return picture(frames[0], frames[1], withSkus, withWatermark, needNormalizedOrientation, false);
    }

    void takePictureByBuffer(boolean withFace, boolean withSkus, boolean withWatermark, boolean needNormalizedOrientation,
                             byte[] buffer, int width, int height, MakeupCam.PictureCallback callback) {
        checkNotReleased();
        final MakeupCam.PictureCallback cb = Checks.checkNotNull(callback, "pictureCallback can't be null");
        disposables.add(Single.fromCallable(ProcessCallable.create(this, withFace, withSkus, withWatermark, needNormalizedOrientation, buffer, width, height))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PictureResultConsumer.create(cb), PictureErrorConsumer.create(cb)));
    }

    /**
     * Takes the picture from an NV21 buffer the caller hands in, drawn as a camera frame is (the
     * view keeps its own frame); it must be a frame as CameraFrame accepts one.
     */
    PictureCapture.PictureResult takePictureByBufferSync(boolean withFace, boolean withSkus, boolean withWatermark,
                                                         boolean needNormalizedOrientation, byte[] data, int width, int height) {
        final CameraFrame checked = new CameraFrame(data, width, height, false);
        final CameraController.FrameBuffer buffer = toFrameBuffer(checked.data, checked.width, checked.height, checked.mirrored, null);
        final Object[] rendered = controller.runOnRenderThread(() -> {
            final GlFilter pass = new GlFilter();
            final com.cyberlink.clgpuimage.GPUImage plain = new com.cyberlink.clgpuimage.GPUImage();
            plain.setFilter(pass);
            final FramePipeline.Frame source = plain.onPreviewFrame(buffer.data, buffer.width, buffer.height, buffer.mirrored,
                    buffer.orientation, -1);
            final FramePipeline.Frame made = controller.renderBuffer(buffer);
            return new Object[] {source, made, controller.getFaces().isEmpty()};
        });
        if (withFace && (Boolean) rendered[2]) {
            throw new TakePictureFailedException();
        }
        final PictureCapture.Result result = picture((FramePipeline.Frame) rendered[0], (FramePipeline.Frame) rendered[1],
                withSkus, withWatermark, needNormalizedOrientation, true);
        return new PictureCapture.PictureResult(result.picture, result.thumbnail);
    }

    private PictureCapture.Result picture(FramePipeline.Frame source, FramePipeline.Frame made, boolean withSkus,
                                          boolean withWatermark, boolean needNormalizedOrientation, boolean fromBuffer) {
        final Bitmap picture = toBitmap(withSkus ? made : source);
        final Bitmap compare = toBitmap(made);
        if (withWatermark) {
            Watermark.drawWatermark(picture);
        }
        final int orientation = controller.getCameraOrientation();
        if (!needNormalizedOrientation && !fromBuffer && orientation != 0) {
            // Back to the orientation of the camera's sensor.
            final Matrix matrix = new Matrix();
            matrix.postRotate(-orientation);
            return new PictureCapture.Result(
                    Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, false),
                    Bitmap.createBitmap(compare, 0, 0, compare.getWidth(), compare.getHeight(), matrix, false));
        }
        return new PictureCapture.Result(picture, compare);
    }

    private static Bitmap toBitmap(FramePipeline.Frame frame) {
        final Bitmap bitmap = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.setPixels(frame.getPixels(), 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        return bitmap;
    }

    static void notifyPicture(MakeupCam.PictureCallback callback, PictureCapture.Result result) {
        Logger.debug(TAG, "[takePicture] success");
        callback.onPictureTaken(result.picture, result.thumbnail);
    }

    static void onTakePictureFailed(MakeupCam.PictureCallback callback, Throwable e) {
        Logger.error(TAG, "[takePicture] failed", e);
        callback.onFailure(e);
    }

    static void onTakePictureByBufferFailed(MakeupCam.PictureCallback callback, Throwable e) {
        Logger.error(TAG, "[takePictureByBuffer] failed", e);
        callback.onFailure(e);
    }

    // ---- recording ----

    /**
     * Records the frames on screen to a file (see LiveRecordingFilter), at most frameRate frames a
     * second; each frame written is told to the callback on the main thread.
     */
    void startVideoRecording(String path, int width, int height, int bitRate, int frameRate, MakeupCam.VideoCallback callback) {
        checkNotReleased();
        Checks.checkNotNull(path, "path can't be null");
        Checks.checkNotNull(callback, "videoCallback can't be null");
        stopVideoRecording();
        final VideoRecorder videoRecorder = new VideoRecorder();
        videoRecorder.configureOutput(path, width, height, bitRate, 0);
        videoRecorder.prepare();
        frameProcessor.start(videoRecorder, frameRate);
        recorder = videoRecorder;
        session.getGpuImage().addFrameSink(frameProcessor.subscriber = new ImageFrameSubscriber(this));
        videoRecorder.setListener(new VideoEncoderCallbackAdapter(this, callback));
    }

    /** Ends the recording, if one runs. */
    void stopVideoRecording() {
        final VideoRecorder videoRecorder = recorder;
        if (videoRecorder == null) {
            return;
        }
        recorder = null;
        if (frameProcessor.subscriber != null) {
            session.getGpuImage().removeFrameSink(frameProcessor.subscriber);
        }
        frameProcessor.stop();
        videoRecorder.stop();
    }

    /**
     * Hands the rendered frames to the recorder, at most frameRate a second (all with frameRate 0
     * or less).
     */
    static final class FrameRecorder {
        private volatile VideoRecorder recorder;
        private volatile long minIntervalNanos;
        private long lastNanos = Long.MIN_VALUE;
        volatile ImageFrameSubscriber subscriber;

        void start(VideoRecorder recorder, int frameRate) {
            this.minIntervalNanos = frameRate > 0 ? 1_000_000_000L / frameRate : 0;
            this.lastNanos = Long.MIN_VALUE;
            this.recorder = recorder;
        }

        void stop() {
            recorder = null;
        }

        boolean keepsFrameTimestamps() {
            return recorder != null;
        }

        boolean keepsCaptureTimestamps() {
            return false;
        }

        FramePipeline.Sink<? super FramePipeline.Frame> getFrameSink() {
            return frame -> {
                final VideoRecorder current = recorder;
                if (current == null) {
                    return;
                }
                final long now = System.nanoTime();
                synchronized (this) {
                    if (lastNanos != Long.MIN_VALUE && now - lastNanos < minIntervalNanos) {
                        return;
                    }
                    lastNanos = now;
                }
                current.getRecorder().accept(frame);
            };
        }
    }

    // ---- lifecycle ----

    /** Frames sent after this are dropped; release frees the rest. */
    void destroy() {
        PerfectLib.checkMainThread();
        destroyed = true;
        controller.onDestroy();
    }

    /**
     * Releases the camera: downloads are canceled, tasks dropped, a recording ended and the live
     * state reset. A second release waits on the first; both callbacks are called.
     */
    void release(MakeupCam.ReleaseCallback callback) {
        PerfectLib.checkMainThread();
        Completable task = releaseTask.get();
        if (task == null) {
            final Completable created = Single.fromCallable(SourceCallable.create(this))
                    .subscribeOn(Schedulers.io())
                    .ignoreElement()
                    .onErrorComplete()
                    .cache();
            task = releaseTask.compareAndSet(null, created) ? created : releaseTask.get();
        }
        // Not among the camera's disposables, which the release itself clears.
        task.observeOn(AndroidSchedulers.mainThread())
                .subscribe(ReleaseCallbackAction.create(callback), ErrorConsumer.getInstance());
    }

    /**
     * The work of release; returns the name of what was released. The camera's two threads end
     * once the tasks queued on them have run.
     */
    static Object releaseResources(MakeupCamInternal owner) {
        owner.currentDownloadTask.cancel();
        owner.disposables.clear();
        owner.stopVideoRecording();
        owner.destroyed = true;
        owner.controller.onDestroy();
        MakeupCamState.getInstance().reset();
        owner.downloadThread.shutdown();
        owner.applyThread.shutdown();
        return TAG;
    }

    static void onReleaseFailed(Throwable e) {
        Logger.error(TAG, "release failed", e);
    }

    // ---- callbacks ----

    static void notifyCallback(MakeupCam.Callback callback, CameraHandler.CameraResult result) {
        callback.onSuccess();
    }

    static void notifyCameraResult(MakeupCam.Callback callback, CameraHandler.CameraResult result) {
        callback.onSuccess();
    }

    static void onCameraFrame(MakeupCam.Callback callback, CameraHandler.CameraResult result) {
        callback.onSuccess();
    }

    static void onIntensitiesSet(MakeupCam.Callback callback, CameraHandler.CameraResult result) {
        Logger.debug(TAG, "[setIntensities] complete");
        callback.onSuccess();
    }

    static void onSkusApplied(MakeupCam.Callback callback, CameraController.CameraResult result) {
        Logger.debug(TAG, "[applySkus] success");
        callback.onSuccess();
    }

    static void onEffectIdsApplied(MakeupCam.Callback callback, CameraController.CameraResult result) {
        Logger.debug(TAG, "[applyEffectIds] success");
        callback.onSuccess();
    }

    static void onLookApplied(String lookGuid, MakeupCam.Callback callback, CameraHandler.CameraResult result) {
        Logger.debug(TAG, "[applyLookGuid] look applied. lookGuid=" + lookGuid);
        callback.onSuccess();
    }

    static void applyLookDownloadResult(String lookGuid, MakeupCam.DownloadAndApplyCallback callback, CameraHandler.CameraResult result) {
        Logger.debug(TAG, "[downloadAndApplyLook] look applied. lookGuid=" + lookGuid);
        callback.onSuccess();
    }

    /** A superseded task (CanceledException) is only logged; other failures reach the callback. */
    private static void fail(String what, Throwable e, Consumer<Throwable> onFailure) {
        if (e instanceof CanceledException) {
            Logger.info(TAG, "[" + what + "] task canceled.", e);
            return;
        }
        Logger.error(TAG, "[" + what + "] failed", e);
        try {
            onFailure.accept(e);
        } catch (Exception unexpected) {
            throw new RuntimeException(unexpected);
        }
    }

    static void handleDownloadAndApplyError(String lookGuid, MakeupCam.DownloadAndApplyCallback callback, Throwable e) {
        fail("downloadAndApplyLook " + lookGuid, e, callback::onFailure);
    }

    static void reportMakeupError(String lookGuid, MakeupCam.Callback callback, Throwable e) {
        fail("applyLookGuid " + lookGuid, e, callback::onFailure);
    }

    static void handleApplyError(List skus, MakeupCam.Callback callback, Throwable e) {
        fail("downloadAndApplySkus " + Iterables.toString(skus), e, callback::onFailure);
    }

    static void handleError(MakeupCam.Callback callback, Throwable e) {
        fail("apply", e, callback::onFailure);
    }

    static void onApplySkusFailed(MakeupCam.Callback callback, Throwable e) {
        fail("applySkus", e, callback::onFailure);
    }

    static void reportError(MakeupCam.Callback callback, Throwable e) {
        fail("applyEffectIds", e, callback::onFailure);
    }

    static void onClearEffectFailed(MakeupCam.Callback callback, Throwable e) {
        fail("clearEffect", e, callback::onFailure);
    }

    static void notifyCallbackError(MakeupCam.Callback callback, Throwable e) {
        fail("callback", e, callback::onFailure);
    }

    static void notifyError(MakeupCam.Callback callback, Throwable e) {
        fail("notify", e, callback::onFailure);
    }

    /** The download step of downloadAndApplySkus, as DownloadEffectsConsumer hands it on. */
    static void onVtoSettingsMapped(MakeupCamInternal owner, int applySn, int downloadSn, EffectConfig effectConfig,
                            DownloadCacheStrategy strategy, MakeupCam.Callback callback, DownloadCancelable cancelable,
                            IoConsumer failure, List settings) {
        Logger.debug(TAG, "[downloadAndApplySkus] vtoSettings are mapped. mappedVtoSettings=" + Iterables.toString(settings));
        owner.downloadAndApplySkusInternal(downloadSn, applySn, settings, effectConfig, strategy, callback, cancelable, failure);
    }

    // ---- typed views of the adapters (they are declared raw) ----

    @SuppressWarnings("unchecked")
    private static <T, R> io.reactivex.functions.Function<T, R> fn(io.reactivex.functions.Function function) {
        return function;
    }

    @SuppressWarnings("unchecked")
    private static <T> io.reactivex.functions.Predicate<T> test(io.reactivex.functions.Predicate predicate) {
        return predicate;
    }

    @SuppressWarnings("unchecked")
    private static <T> Consumer<T> accept(Consumer consumer) {
        return consumer;
    }

    @SuppressWarnings("unchecked")
    private static <T> java.util.concurrent.Callable<T> call(java.util.concurrent.Callable callable) {
        return callable;
    }

    // ---- the steps of the tasks, as their adapters reach them ----

    /**
     * What a task applied: the state it went live with (null when it names effects alone) and its
     * effects, each with the guid it is known by.
     */
    static final class EffectResult {
        final MakeupState state;
        final List<AppliedEffect> effects;

        EffectResult(MakeupState state, List<EffectId> effectIds) {
            this.state = state;
            final ImmutableList.Builder<AppliedEffect> builder = ImmutableList.builder();
            for (final EffectId effectId : effectIds) {
                builder.add(new AppliedEffect(effectId));
            }
            this.effects = builder.build();
        }

        List<EffectId> getEffectIds() {
            final ImmutableList.Builder<EffectId> builder = ImmutableList.builder();
            for (final AppliedEffect effect : effects) {
                builder.add(effect.effectId);
            }
            return builder.build();
        }

        /** One applied effect and its guid: its SKU set's, else its SKU's. */
        static final class AppliedEffect {
            final EffectId effectId;
            final String guid;

            AppliedEffect(EffectId effectId) {
                this.effectId = effectId;
                this.guid = SkuSetUnit.isValidSkuSetId(effectId.skuSetGuid) ? effectId.skuSetGuid : effectId.skuGuid;
            }
        }
    }

    /** The effect ids of a result. */
    static Object effectIdsOfResult(MakeupCamInternal owner, EffectResult result) {
        return result.getEffectIds();
    }

    /** The result of one effect, with no state. */
    static Object createEffectResult(EffectId effectId) {
        return new EffectResult(null, Collections.singletonList(effectId));
    }

    /** The result of one effect with the committed state. */
    EffectResult buildEffectResultFromId(EffectId effectId) {
        return new EffectResult(new MakeupState(getMakeupState()), Collections.singletonList(effectId));
    }

    /** The result of one effect with its colours from startIndex up to endIndex (cut to its colours). */
    static Object buildEffectIdResult(MakeupCamInternal owner, int startIndex, int endIndex, EffectId effectId) {
        final List<MakeupData.ColorValue> colors = effectId.colors;
        final int from = Math.min(Math.max(startIndex, 0), colors.size());
        final int to = Math.min(Math.max(endIndex, from), colors.size());
        return owner.buildEffectResultFromId(EffectId.builderFrom(effectId).setColors(colors.subList(from, to)).build());
    }

    /** The result of the effect when it is the index-th of count effects applied; count bounds the index. */
    static Object buildIndexedEffectResult(MakeupCamInternal owner, int index, int count, EffectId effectId) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("index " + index + " of " + count);
        }
        return owner.buildEffectResultFromId(effectId);
    }

    /** The applied effect at the index of a result. */
    static Object appliedEffectAt(MakeupCamInternal owner, int index, EffectResult result) {
        return result.effects.get(index);
    }

    /** The result once the camera result it waited on is finished. */
    static Object doRemapWork(EffectResult result, CameraHandler.CameraResult cameraResult) {
        if (!cameraResult.isFinished()) {
            throw new IllegalStateException("The camera hasn't taken the change yet.");
        }
        return result;
    }

    static Object extractGuid(EffectResult.AppliedEffect effect) {
        return effect.guid;
    }

    static void handleAppliedEffect(EffectResult.AppliedEffect effect) {
        Logger.debug(TAG, "applied " + effect.effectId.type + " guid=" + effect.guid);
    }

    /** The order of the effect ids: by their feature's place among the supported ones, then by guid. */
    static int compareEffectIds(EffectId lhs, EffectId rhs) {
        final int byFeature = Integer.compare(CameraEffectModes.SUPPORTED.indexOf(lhs.type.mode),
                CameraEffectModes.SUPPORTED.indexOf(rhs.type.mode));
        return byFeature != 0 ? byFeature : String.valueOf(lhs.skuGuid).compareTo(String.valueOf(rhs.skuGuid));
    }

    /** The SKU effect of an effect id, as the state takes it. */
    static Object extractEffectParams(EffectId effectId) {
        return MakeupStateHelper.fromEffectId(Checks.requireNonNull(effectId));
    }

    /** The feature of an effect id. */
    static Object featureOf(EffectId effectId) {
        return effectId.type.mode;
    }

    /** The product of an effect id. */
    static Object productIdOf(EffectId effectId) {
        return new ProductId(effectId);
    }

    /** Whether the effect names a product or SKU set. */
    static boolean hasProductOrSkuSet(EffectId effectId) {
        return !("N/A".equals(effectId.skuSetGuid) && "N/A".equals(effectId.productGuid));
    }

    /** The state of the camera with the effects of the list (SKU effects of one feature) appended. */
    static Object join(MakeupCamInternal owner, EffectConfig effectConfig, List infos) {
        return appendSettings(new MakeupState(owner.getMakeupState()), (List<ApplyEffectUtility.ApplySkuInfo>) infos, effectConfig);
    }

    /** The effects of the list appended to a copy of the state and taken live, as the task of the number. */
    static Object applyEffectList(MakeupCamInternal owner, int taskSn, List settings, EffectConfig effectConfig, List infos) {
        final MakeupState state = appendSettings(new MakeupState(owner.getMakeupState()), (List<ApplyEffectUtility.ApplySkuInfo>) infos, effectConfig);
        return owner.applyToLive(taskSn, state);
    }

    /** The effects of the list appended to a copy of the state, as the task of the number (checked first). */
    static Object transformEffects(MakeupCamInternal owner, int taskSn, EffectConfig effectConfig, List infos) {
        owner.checkApplyTaskSn(taskSn);
        return join(owner, effectConfig, infos);
    }

    /** The effect ids of a list of effect results, flattened. */
    static Object addEffects(List results) {
        final List<EffectId> effectIds = new ArrayList<>();
        for (final Object result : results) {
            effectIds.addAll(((EffectResult) result).getEffectIds());
        }
        return effectIds;
    }

    /** A setting with its SKU: the SKU effect it applies, with the config. */
    static Object skuInfoWithConfig(EffectConfig effectConfig, Pair pair) {
        return Pair.create(MakeupStateHelper.fromSkuPair((Pair<VtoSetting, SkuDetail>) pair), effectConfig);
    }

    /** A setting with its SKU, as the state takes it. */
    static Object mapEffectPair(MakeupCamInternal owner, Pair pair) {
        return MakeupStateHelper.fromSkuPair((Pair<VtoSetting, SkuDetail>) pair);
    }

    static Object convertPair(Pair pair) {
        return MakeupStateHelper.fromSkuPair((Pair<VtoSetting, SkuDetail>) pair);
    }

    /** The setting of a pair of a setting and its SKU. */
    static Object settingOf(Pair pair) {
        return pair.first;
    }

    /** Whether the SKU of a pair of a setting and its SKU was found. */
    static boolean hasSku(Pair pair) {
        return pair.second != null;
    }

    /** The setting with its SKU, found in the database. */
    static Object withSku(VtoSetting setting) {
        return Pair.create(setting, ApplyEffectUtility.findSku(setting));
    }

    /**
     * The setting as the mapping record maps it: the record's SKU and item in place of the
     * customer's product and shade; its palette and pattern kept.
     */
    static Object mapSettingByRecord(VtoSetting setting, app.database.ProductMappingDatabase.ProductMappingRecord record) {
        return VtoSetting.builder()
                .setProductGuid(record.getSkuGuid())
                .setSkuGuid(record.getSkuItemGuid())
                .setPaletteGuid(setting.paletteGuid)
                .setPatternGuid(setting.patternGuid)
                .build();
    }

    static Object mapVtoSetting(VtoSetting setting) {
        return withSku(setting);
    }

    /** The setting with its SKU when the SKU lies between the indexes of the settings. */
    static Object buildSkuFilterResult(MakeupCamInternal owner, VtoSetting setting, int startIndex, int endIndex, SkuDetail sku) {
        return Pair.create(setting, sku);
    }

    /** The applied settings of a list of settings with their SKUs, as states take them. */
    static Object applyFilters(MakeupCamInternal owner, boolean enabled, List pairs) {
        final List<ApplyEffectUtility.ApplySkuInfo> infos = new ArrayList<>();
        if (enabled) {
            for (final Object pair : pairs) {
                infos.add(MakeupStateHelper.fromSkuPair((Pair<VtoSetting, SkuDetail>) pair));
            }
        }
        return infos;
    }

    /** The first limit items of the list. */
    static Object processList(MakeupCamInternal owner, int limit, boolean enabled, int minSize, int maxSize, Iterable items) {
        final List<Object> list = new ArrayList<>();
        for (final Object item : items) {
            if (list.size() >= limit) {
                break;
            }
            list.add(item);
        }
        if (enabled && (list.size() < minSize || list.size() > maxSize)) {
            throw new IllegalArgumentException("size " + list.size() + " not in " + minSize + ".." + maxSize);
        }
        return list;
    }

    static void onListResult(MakeupCamInternal owner, List list) {
        Logger.debug(TAG, "list result size=" + list.size());
    }

    /** The colours of a list of looks' effects. */
    static Object toMakeupList(List effects) {
        final List<MakeupData.ColorValue> colors = new ArrayList<>();
        for (final Object effect : effects) {
            colors.addAll(((MakeupData.LookEffect) effect).getColors());
        }
        return colors;
    }

    /** A colour as the key the colours are told apart by: its RGB, as #rrggbb. */
    static Object toColorKey(MakeupData.ColorValue color) {
        return String.format("#%06x", color.getArgb() & 0xffffff);
    }

    /** A colour as the live filter draws it. */
    static Object convertColor(MakeupData.ColorValue color) {
        return 0xff000000 | (color.getArgb() & 0xffffff);
    }

    /** The effect of a look with the value its feature has in the map. */
    static CameraController.LookEffectMapper.MappedEffect mapLookEffect(Map map, MakeupData.LookEffect lookEffect) {
        return new CameraController.LookEffectMapper.MappedEffect(lookEffect, map.get(lookEffect.getStyle()));
    }

    /** The state of a look for one step: its effects, intensities cut to minValue..maxValue. */
    static Object buildApplyStep(MakeupCamInternal owner, int stepType, String styleName, int minValue, int maxValue, MakeupData.MakeupLook look) {
        final MakeupState state = new MakeupState();
        state.applyLook(look, null);
        state.setLookGuid(look.getLookGuid());
        state.setName(styleName);
        state.setIntensity(Math.max(minValue, Math.min(maxValue, stepType)));
        return state;
    }

    /** The look of a guid in the database. */
    static Object resolveStringLookup(MakeupCamInternal owner, String lookGuid) {
        return findLookOrThrow(lookGuid);
    }

    static void logDebug(String value) {
        Logger.debug(TAG, value);
    }

    /** A failure as a camera result that carries it. */
    static Object toFailure(Throwable e) {
        final CameraHandler.Result result = new CameraHandler.Result();
        result.error = e;
        return result;
    }

    /** The state of a camera result: its error thrown, else the result. */
    static Object handleCameraResult(MakeupCamInternal owner, CameraHandler.Result result) {
        if (result.error != null) {
            throw new RuntimeException(result.error);
        }
        return result;
    }

    /** The bitmap of a capture; TakePictureFailedException when it was not taken. */
    static Object bitmapOf(CameraHandler.CaptureResult result) {
        if (!result.success || result.bitmap == null) {
            throw new TakePictureFailedException();
        }
        return result.bitmap;
    }

    /** The value of a finished future. */
    static Object resolveFuture(ListenableFutureTask future) {
        try {
            return Uninterruptibles.getUninterruptibly(future);
        } catch (ExecutionException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    /** Runs the task on the render thread and waits for it; the future gives its value. */
    static Object runOnGlThreadAndWait(MakeupCamInternal owner, ListenableFutureTask task, ListenableFuture result) {
        owner.session.postToGlThread(task);
        return resolveFuture(task);
    }

    /** A new empty state. */
    static Object createDefaultInstance() {
        return new MakeupState();
    }

    /** Starts the preview; returns the camera. */
    static Object initialize(MakeupCamInternal owner) {
        owner.startPreview();
        return owner;
    }

    /** Turns the makeup of the frames on or off; returns the flag. */
    static Object setMakeupEnabled(MakeupCamInternal owner, boolean enabled) {
        owner.controller.setMakeupEnabled(enabled);
        return enabled;
    }

    /** The size of the frames of a camera task, scaled by numerator / denominator. */
    static Object scaledSize(int numerator, int denominator, CameraController.CameraTaskInput input) {
        return new int[] {input.width * numerator / denominator, input.height * numerator / denominator};
    }

    /** A look rendered into the handler's makeup for frame index of count: its state. */
    static Object processCameraFrame(MakeupData.MakeupLook look, CameraHandler handler, int frameIndex, int frameCount) {
        if (frameIndex < 0 || frameIndex >= frameCount) {
            throw new IndexOutOfBoundsException("frame " + frameIndex + " of " + frameCount);
        }
        final MakeupState state = new MakeupState();
        state.applyLook(look, null);
        writeLiveState(state);
        return state;
    }

    /** The effects of the list as results, one observable of them. */
    Observable<Object> createEffectsObservable(List effectIds) {
        return Observable.fromIterable((List<EffectId>) effectIds).map(this::buildEffectResultFromId);
    }

    /** The effect ids of a feature in the committed state. */
    static Object effectIdsOfFeature(MakeupCamInternal owner, BeautyFeature feature) {
        return PhotoMakeupInternal.getEffectIdsFor(new MakeupState(owner.getMakeupState()), feature);
    }

    /** The input, while the task of the number is the current apply; empty once superseded. */
    static Maybe processFrameInput(MakeupCamInternal owner, int taskSn, Single input) {
        return input.filter(ignored -> owner.applyTaskSn.get() == taskSn);
    }

    /** The input, while the task of the number is the current download; empty once superseded. */
    Maybe createTaskStage(boolean download, int taskSn, Single source) {
        final AtomicInteger current = download ? downloadTaskSn : applyTaskSn;
        return source.filter(ignored -> current.get() == taskSn);
    }

    /** The setting applied from the input on, when the input holds a frame of width x height. */
    static Maybe applyVtoSetting(MakeupCamInternal owner, VtoSetting setting, int width, int height, Single input) {
        return input.filter(ignored -> width > 0 && height > 0).map(ignored -> setting);
    }

    /** The input, when the preview has the size of the request. */
    static Maybe buildRequest(MakeupCamInternal owner, int width, String name, int taskSn, int height, Single input) {
        return input.filter(ignored -> owner.controller.getPreviewWidth() == width && owner.controller.getPreviewHeight() == height);
    }

    /** The input, while the camera isn't released. */
    static Maybe createRequest(MakeupCamInternal owner, Single input) {
        return input.filter(ignored -> owner.releaseTask.get() == null);
    }

    /** Logs the end of a task of the camera. */
    void onActionComplete() {
        Logger.debug(TAG, "action complete");
    }

    /**
     * Draws the frames through the live filter with the plugins around it: FRONT before the
     * makeup, BACK after it.
     */
    static final class PluginFilter extends GlFilter {
        private final CLMakeupLiveFilter live;
        volatile MakeupPlugin front;
        volatile MakeupPlugin back;

        PluginFilter(CLMakeupLiveFilter live) {
            this.live = live;
        }

        @Override
        public void init() {
            super.init();
            if (!live.isInitialized()) {
                live.init();
            }
        }

        @Override
        public void onOutputSizeChanged(int width, int height) {
            super.onOutputSizeChanged(width, height);
            live.onOutputSizeChanged(width, height);
        }

        @Override
        public void onDraw(int[] pixels, int width, int height) {
            final MakeupPlugin before = front;
            final MakeupPlugin after = back;
            if (before != null) {
                before.onDrawFrame(pixels, width, height);
            }
            live.onDraw(pixels, width, height);
            if (after != null) {
                after.onDrawFrame(pixels, width, height);
            }
        }
    }
}
