/*
 * Runs one photo try-on session: it decodes a single bitmap, finds faces in it, lets the caller
 * pick one, then applies makeup looks, SKUs, effect IDs and intensities to that photo and hands
 * back the rendered bitmap. Public calls run on the main thread, copy the committed MakeupState,
 * and build an RxJava pipeline that hops through io, a single-threaded download executor and a
 * single-threaded apply executor before returning to the main thread. There the new state is
 * committed and the callback runs. Newer calls bump the download and apply serial numbers, so
 * queued older tasks fail with CanceledException, which is logged but never reported. The required
 * order is detectFace, setFace, optional detectHair, then any apply or query call, and finally
 * release.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;
import android.util.Pair;

import analytics.BaseEvent;
import analytics.TryoutEvent;
import app.concurrent.FutureUtils;
import app.core.DatabaseAccess;
import app.makeup.state.MakeupFaceRegistry;
import app.makeup.state.MakeupState;
import app.numeric.Ints;
import app.prefs.BitmapUtils;
import app.prefs.CollectionUtils;
import app.prefs.Lists;
import app.prefs.Logger;
import app.thread.NamedThreadFactory;
import app.thread.ThreadMode;
import bitmaps.BitmapChecks;
import app.makeup.common.CacheMode;
import camera.state.CameraState;
import util.Checks;
import com.renvivel.perfectlib.exceptions.DetectFailedException;
import com.renvivel.perfectlib.exceptions.LookNotFoundException;
import com.renvivel.perfectlib.exceptions.MultipleInstancesException;
import com.renvivel.perfectlib.internal.CanceledException;
import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.jniproxy.FaceRect;
import com.renvivel.perfectlib.makeupcam.camera.CameraEffectModes;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDbHelper;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail;
import com.renvivel.perfectlib.ymk.template.FeatureUtils;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import async.FutureAdapter;
import com.renvivel.perfectlib.jniproxy.ImageBuffer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import makeup.pattern.BeautyFeature;
import makeup.pattern.ContourMode;
import makeup.pattern.MakeupData;
import makeup.pattern.EventFeature;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Iterables;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import sku.set.SkuSetUnit;
import stylist.BeautifierSetting;
import stylist.ImageOrientation;
import stylist.Stylist;
import stylist.StylistProcessor;
import usage.UsageWriter;
import util.function.IoConsumer;
import io.reactivex.functions.Consumer;
import util.function.ThrowingFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import app.download2.NetworkTaskManager.Priority;

/**
 * Only one instance may exist at a time: the constructor registers itself in PerfectLib.listeners
 * and throws MultipleInstancesException when that list already holds an entry; release removes it
 * again.
 */
final class PhotoMakeupInternal
{
    /**
     * Faces found by detectFace are appended here; setFace accepts only a face contained in this
     * list, and release clears it. The list is synchronized because detection results arrive
     * asynchronously.
     */
    final List<CameraState> faceDataList;
    /**
     * Every pipeline this class starts is added here, so the clear() in release disposes any
     * detection, download or apply still in flight.
     */
    final CompositeDisposable disposables;
    /**
     * Scheduler over a one-thread executor, so downloads run one at a time in submission order and
     * a blocking download holds back the next.
     */
    final Scheduler downloadExecutor;
    /**
     * Scheduler over a one-thread executor, so renders never overlap and each queued render checks
     * its serial number only when it actually starts.
     */
    final Scheduler applyExecutor;
    /**
     * Backing service for downloadExecutor; shut down in release.
     */
    private final ExecutorService downloadExecutorService;
    /**
     * Backing service for applyExecutor; shut down in release.
     */
    private final ExecutorService applyExecutorService;
    /**
     * Collects the SKU infos appended since the last createTaskGuard run and the look GUID used to
     * tag analytics events.
     */
    final EffectHistory effectHistory;
    /**
     * Captured once from PerfectLib.configuration when the instance is built and passed to every
     * download call, so later configuration changes do not affect this instance.
     */
    final Configuration.ImageSource imageSource;
    /**
     * Guards reads and writes of makeupState, which is written from the main thread and read by
     * the face-reshaper check on worker threads.
     */
    private final Object stateLock;
    /**
     * Serial number of the newest download request. Each download captures the value it
     * incremented to, and checkDownloadTaskSn throws CanceledException once a newer request has
     * moved it on. For example, task A holds 3 and task B bumps the counter to 4, so A's next
     * check sees 4 != 3 and stops.
     */
    private final AtomicInteger downloadTaskSn;
    /**
     * Serial number of the newest apply request, used the same way as downloadTaskSn. Every apply,
     * clear and look call increments it, so only the latest render is allowed to start.
     */
    private final AtomicInteger applyTaskSn;
    /**
     * Decoded source photo; non-null means face detection succeeded. Every render uses it as the
     * source image, and release frees it and sets it back to null.
     */
    volatile ImageBuffer originalBuffer;
    /**
     * Holds the cached release task. A non-null value means release has begun, which makes
     * checkNotReleased reject further calls.
     */
    private final AtomicReference<Single<String>> releaseTask;
    /**
     * True while detectFace runs. It is set and cleared on the main thread and blocks detectHair
     * and a second detectFace.
     */
    boolean faceDetecting;
    /**
     * The face chosen through setFace. It stays null until then, which makes checkApplyingState
     * reject every apply.
     */
    volatile CameraState faceData;
    /**
     * True while detectHair runs; checkApplyingState refuses to render until it clears.
     */
    boolean hairDetecting;
    /**
     * Set once hair processing succeeds. After that detectHair refuses to run again, and
     * applyStyleTransform may reprocess the hair when the face reshaper value changes.
     */
    volatile boolean hairDetected;
    /**
     * Passed to StylistProcessor.process in every processImage call; set from the detectHair
     * argument.
     */
    volatile boolean keepHairData;
    /**
     * Read on the main thread when a task is built, so a later setCacheEnabled call does not
     * change tasks already queued.
     */
    private boolean cacheEnabled;
    /**
     * The download still running, if any; starting a new download cancels it first. It starts as
     * DownloadCancelable.NOP so that cancel() is always callable.
     */
    private Cancelable currentDownloadTask;
    /**
     * The last state that rendered successfully. Tasks copy it, change the copy and commit it only
     * on success through persistMakeupState.
     */
    private MakeupState makeupState;
    
    /**
     * Executors, counters and containers are all created before the single-instance check.
     */
    PhotoMakeupInternal() {
        this.downloadExecutorService = Executors.newSingleThreadExecutor(NamedThreadFactory.newFixedNameFactory("PhotoMakeupInternal#downloadTaskExecutor"));
        this.downloadExecutor = Schedulers.from(this.downloadExecutorService);
        this.downloadTaskSn = new AtomicInteger();
        this.applyExecutorService = Executors.newSingleThreadExecutor(NamedThreadFactory.newFixedNameFactory("PhotoMakeupInternal#applyTaskExecutor"));
        this.applyExecutor = Schedulers.from(this.applyExecutorService);
        this.applyTaskSn = new AtomicInteger();
        this.currentDownloadTask = DownloadCancelable.NOP;
        this.imageSource = PerfectLib.configuration.imageSource;
        this.releaseTask = new AtomicReference<Single<String>>();
        this.faceDataList = Collections.synchronizedList(new ArrayList<CameraState>());
        this.disposables = new CompositeDisposable();
        this.stateLock = new Object();
        this.makeupState = new MakeupState();
        this.effectHistory = new EffectHistory();
        // Registering here is what later lets release remove this instance; a second live instance
        // gets MultipleInstancesException.
        if (PerfectLib.listeners.isEmpty()) {
            PerfectLib.listeners.add(this);
            return;
        }
        throw new MultipleInstancesException();
    }
    
    static void releaseInstance() {
        // Called before each new face detection and during release, so module state from earlier
        // work is dropped.
        PerfectLib.releaseModules();
    }
    
    /**
     * Called once per beauty-feature group, so the list is non-empty and shares one feature. An
     * entry with a valid SKU set GUID wins; otherwise the first entry is used, except for hair
     * dye, where the whole list is appended. For example, for [lipstick A, lipstick B] with no
     * set, only A is appended, while [dye A, dye B] appends both. The appended infos go to
     * effectHistory for later analytics.
     */
    final MakeupState appendSettings(final MakeupState makeupState, final List<ApplyEffectUtility.ApplySkuInfo> list, final EffectConfig effectConfig) {
        // Must run off the main thread; callers reach it on Schedulers.io.
        PerfectLib.checkWorkerThread();
        final Iterator<ApplyEffectUtility.ApplySkuInfo> iterator = list.iterator();
        ApplyEffectUtility.ApplySkuInfo single = null;
        while (iterator.hasNext()) {
            final ApplyEffectUtility.ApplySkuInfo applySkuInfo = iterator.next();
            if (SkuSetUnit.isValidSkuSetId(applySkuInfo.getSkuSetGuid())) {
                single = applySkuInfo;
                break;
            }
        }
        if (single == null) {
            if (list.get(0).getBeautyMode() == BeautyFeature.HAIR_DYE) {
                single = null;
            }
            else {
                single = list.get(0);
            }
        }
        if (single != null) {
            MakeupStateHelper.appendToMakeupState(makeupState, single, effectConfig);
            // The append can mark the info cancelled; throwing here fails the whole task before
            // the info reaches the history, so its usage is never recorded.
            if (single.isCancelled()) {
                throw new RuntimeException("Append setting to makeup state failed. (single)");
            }
            this.effectHistory.addEffect(single);
        }
        else {
            // Hair dye path: every entry in the group is appended, then each one is checked for
            // cancellation.
            MakeupStateHelper.appendAllToMakeupState(makeupState, list, effectConfig);
            for (final ApplyEffectUtility.ApplySkuInfo applySkuInfo2 : list) {
                if (applySkuInfo2.isCancelled()) {
                    throw new RuntimeException("Append setting to makeup state failed. (multiple) size=" + list.size());
                }
            }
            this.effectHistory.addEffects(list);
        }
        return makeupState;
    }
    
    /**
     * Builds one EffectId per hair dye SKU, pairing index i across getSkus, getColors,
     * getSkuSetGuid and getAltIndices. Each of those lists must therefore be at least as long as
     * the SKU list. Each ID carries its own single color and single intensity; for example, two
     * SKUs with alt indices [10, 30] yield two IDs with intensities [10] and [30].
     */
    private static List<EffectId> buildHairDyeEffectIds(final MakeupState makeupState) {
        final MakeupState.HairDyeSetting hairDye = makeupState.getHairDye();
        // With no hair dye setting or an invalid SKU, there are no IDs, so getEffectIdsFor adds
        // nothing for hair dye.
        if (hairDye == null) {
            return Collections.emptyList();
        }
        if (!SkuDbHelper.isValid(hairDye.getSku())) {
            return Collections.emptyList();
        }
        final List<SkuDetail> skus = hairDye.getSkus();
        final MakeupEffect fromModeAndSubType = MakeupEffect.fromModeAndSubType(BeautyFeature.HAIR_DYE, ContourMode.NONE);
        final ImmutableList.Builder<EffectId> builderWithCapacity = ImmutableList.builderWithExpectedSize(skus.size());
        for (int i = 0; i < skus.size(); ++i) {
            final MakeupData.ColorValue colorValue = hairDye.getColors().get(i);
            builderWithCapacity.add(EffectId.builder(fromModeAndSubType).setProductGuid(skus.get(i).getSkuGuid()).setSkuGuid(hairDye.getSkuSetGuid().get(i)).setSubItemGuid(hairDye.getPaletteGuid()).setColors(Collections.singletonList(colorValue)).setIntensities(Collections.singletonList(hairDye.getAltIndices().get(i))).setEffectConfig(buildEffectConfig(fromModeAndSubType, makeupState)).build());
        }
        return builderWithCapacity.build();
    }
    
    /**
     * The callable runs at subscription time. Every pipeline starts with this step before any
     * observeOn, so checkApplyingState runs on the main thread at the moment the caller
     * subscribes. A failed precondition then flows to the pipeline's error handler, and from there
     * to the callback's onFailure.
     */
    private Single<Object> checkTaskStart() {
        PerfectLib.checkMainThread();
        return Single.fromCallable(() -> {
            this.checkApplyingState();
            return this;
        });
    }
    
    /**
     * Adds an EffectId for each of the three intensity-only values that is set. Smoothness must be
     * positive; the face reshaper and eye enlarger values count as set unless they are 0 or -1000.
     * For example, a lipGloss of -20 adds a FACE_RESHAPER ID, while -1000 adds nothing.
     */
    static void appendIntensityEffectIds(final ImmutableList.Builder<EffectId> builder, final MakeupState makeupState) {
        final int smoothness = makeupState.getSmoothness();
        if (smoothness > 0) {
            builder.add(new EffectId(BeautyFeature.SKIN_SMOOTHER, Collections.singletonList(smoothness)));
        }
        final int lipGloss = makeupState.getLipGloss();
        if (lipGloss != 0 && lipGloss != -1000) {
            builder.add(new EffectId(BeautyFeature.FACE_RESHAPER, Collections.singletonList(lipGloss)));
        }
        final int blurLevel = makeupState.getBlurLevel();
        if (blurLevel != 0 && blurLevel != -1000) {
            builder.add(new EffectId(BeautyFeature.EYE_ENLARGER, Collections.singletonList(blurLevel)));
        }
    }
    
    // Records usage and analytics for the effects applied so far, then forgets them.
    final <T> ThrowingFunction<T, T> createTaskGuard() {
        // Runs after a successful render. It iterates the synchronized list while holding its
        // lock, as a synchronized list requires for iteration. Cancelled infos are skipped; each
        // remaining info updates its last-used time, and one analytics event is sent per beauty
        // mode using that mode's first info. For example, two lipstick infos and a cancelled blush
        // give two database updates and one lipstick event.
        return result -> {
            final List<ApplyEffectUtility.ApplySkuInfo> effects = this.effectHistory.getEffects();
            synchronized (effects) {
                // blockingSubscribe keeps all recording on the current worker thread and finishes
                // it before the history is cleared and the bitmap moves on.
                Observable.fromIterable(effects).filter(info -> !info.isCancelled()).doOnNext(info -> UsageWriter.updateLastUsed(DatabaseAccess.getDatabase(), info.getGuid(), System.currentTimeMillis())).groupBy(info -> info.getBeautyMode()).flatMapSingle(group -> group.toList().doOnSuccess(infos -> this.effectHistory.recordEffect(infos.get(0)))).blockingSubscribe();
            }
            this.effectHistory.clearEffects();
            return result;
        };
    }
    
    /**
     * Walks every MakeupEffect value and fills an EnumMap keyed by effect. The three
     * intensity-only modes always get an entry, with 0 when unset. Modes with settings get one
     * only when the setting exists, and accessory-style modes never get one. Any mode without a
     * case hits the default branch and fails the whole lookup, so each new mode needs a case here.
     */
    static Map<MakeupEffect, int[]> buildIntensityMap(final MakeupState makeupState) {
        final EnumMap<MakeupEffect, int[]> enumMap = new EnumMap<MakeupEffect, int[]>(MakeupEffect.class);
        final MakeupEffect[] values = MakeupEffect.values();
        boolean eyelashesMapped = false;
        final int length = values.length;
        int i = 0;
        while (i < length) {
            final MakeupEffect makeupEffect = values[i];
            switch (makeupEffect.mode) {
                default: {
                    throw new UnsupportedOperationException("Unsupported beauty mode=" + makeupEffect.mode);
                }
                case HAIR_DYE: {
                    final MakeupState.HairDyeSetting hairDye = makeupState.getHairDye();
                    if (hairDye != null) {
                        // Hair dye reports its alt indices list, one value per SKU.
                        enumMap.put(makeupEffect, Ints.toIntArray(hairDye.getAltIndices()));
                    }
                    break;
                }
                case SKIN_SMOOTHER: {
                    int smoothness;
                    // Non-positive smoothness is reported as 0, matching the rule in
                    // appendIntensityEffectIds.
                    if ((smoothness = makeupState.getSmoothness()) <= 0) {
                        smoothness = 0;
                    }
                    enumMap.put(makeupEffect, new int[] { smoothness });
                    break;
                }
                case FACE_RESHAPER: {
                    int lipGloss;
                    // Both 0 and -1000 mean unset and are reported as 0; for example, -1000
                    // becomes {0} and 35 stays {35}.
                    if ((lipGloss = makeupState.getLipGloss()) == 0 || lipGloss == -1000) {
                        lipGloss = 0;
                    }
                    enumMap.put(makeupEffect, new int[] { lipGloss });
                    break;
                }
                case EYE_ENLARGER: {
                    final int blurLevel = makeupState.getBlurLevel();
                    int intensity;
                    // Same unset rule as the face reshaper: 0 or -1000 reports 0.
                    if (blurLevel == 0 || blurLevel == -1000) {
                        intensity = 0;
                    }
                    else {
                        intensity = blurLevel;
                    }
                    enumMap.put(makeupEffect, new int[] { intensity });
                    break;
                }
                case EYE_SHADOW: {
                    final MakeupState.EyeShadowSetting shadow = makeupState.getEyeShadow();
                    if (shadow != null) {
                        final List<MakeupData.ColorValue> colorUnits = shadow.getColors();
                        // One intensity per eye shadow color, in color order; for example, two
                        // colors at 40 and 70 give {40, 70}. A null or empty color list leaves eye
                        // shadow out of the map.
                        if (!CollectionUtils.isNullOrEmpty(colorUnits)) {
                            final int size = colorUnits.size();
                            final int[] array = new int[size];
                            for (int j = 0; j < size; ++j) {
                                array[j] = colorUnits.get(j).getIntensity();
                            }
                            enumMap.put(makeupEffect, array);
                            break;
                        }
                        break;
                    }
                    break;
                }
                case EYE_WEAR: {
                    break;
                }
                case EYE_LINES: {
                    final MakeupState.MakeupSetting eyeLiner = makeupState.getEyeLiner();
                    if (eyeLiner != null) {
                        enumMap.put(makeupEffect, new int[] { eyeLiner.getIntensity() });
                        break;
                    }
                    break;
                }
                case EYE_LASHES: {
                    // Several MakeupEffect values can share the EYE_LASHES mode; the flag makes
                    // the eyelash intensity appear once, under a single key.
                    if (eyelashesMapped) {
                        break;
                    }
                    final MakeupState.MakeupSetting eyelash = makeupState.getEyelash();
                    if (eyelash != null) {
                        // The key is the effect type that getEffectIdsFor derives from the stored
                        // SKU. With no ID it falls back to the MASCARA subtype, so the map key
                        // matches what getAllEffectIds would report.
                        final List<EffectId> effectIds = getEffectIdsFor(makeupState, makeupEffect.mode);
                        MakeupEffect makeupEffect2;
                        if (effectIds.isEmpty()) {
                            makeupEffect2 = MakeupEffect.fromModeAndSubType(makeupEffect.mode, ContourMode.MASCARA);
                        }
                        else {
                            makeupEffect2 = effectIds.get(0).type;
                        }
                        enumMap.put(makeupEffect2, new int[] { eyelash.getIntensity() });
                        eyelashesMapped = true;
                        break;
                    }
                    break;
                }
                case SKIN_TONER: {
                    final MakeupState.MakeupSetting skinToner = makeupState.getSkinToner();
                    if (skinToner != null) {
                        enumMap.put(makeupEffect, new int[] { skinToner.getIntensity() });
                        break;
                    }
                    break;
                }
                case BLUSH: {
                    final MakeupState.MakeupSetting blush = makeupState.getBlush();
                    if (blush != null) {
                        enumMap.put(makeupEffect, new int[] { blush.getIntensity() });
                        break;
                    }
                    break;
                }
                case LIP_STICK: {
                    final MakeupState.MakeupSetting lipStick = makeupState.getLipStick();
                    if (lipStick != null) {
                        enumMap.put(makeupEffect, new int[] { lipStick.getIntensity() });
                        break;
                    }
                    break;
                }
                case LIP_LINER: {
                    break;
                }
                case EYE_BROW: {
                    // The EYE_BROW entry is read from the state's foundation setting, the same
                    // pairing applyIntensities and getBeautyIntensities use, so a read-then-write
                    // round trip hits the same setting.
                    final MakeupState.MakeupSetting foundation = makeupState.getFoundation();
                    if (foundation != null) {
                        enumMap.put(makeupEffect, new int[] { foundation.getIntensity() });
                        break;
                    }
                    break;
                }
                case EYE_CONTACT: {
                    final MakeupState.MakeupSetting eyeColor = makeupState.getEyeColor();
                    if (eyeColor != null) {
                        enumMap.put(makeupEffect, new int[] { eyeColor.getIntensity() });
                        break;
                    }
                    break;
                }
                case HAIR_BAND: {
                    break;
                }
                case FACE_ART: {
                    break;
                }
                case FACE_ART_LAYER_2: {
                    break;
                }
                case FACE_CONTOUR: {
                    break;
                }
            }
            ++i;
        }
        return enumMap;
    }
    
    /**
     * Renders the given state onto the source photo with the given beautifier setting and emits
     * the Stylist result. When hair data exists and the reshaper value is changing, it first
     * re-runs hair processing so the hair data matches the new face shape.
     */
    final Single<BeautifierSetting> applyStyleTransform(final MakeupState makeupState, final PhotoMakeup.ApplyCallback applyCallback, final BeautifierSetting beautifierSetting) {
        Completable completable = Completable.complete();
        // Re-processes the detected hair when the face reshaper intensity differs from the current state.
        if (PerfectLib.cameraState.detection && this.hairDetected && this.getFaceReshaperIntensity() != makeupState.getLipGloss()) {
            // Renders a state holding only the new reshaper value, then runs processImage on that
            // bitmap with the chosen face rectangle. The output is discarded through
            // ignoreElement; only the refreshed hair data inside the processor is kept.
            completable = Single.defer(() -> {
                final MakeupState reshapeState = new MakeupState();
                reshapeState.setLipGloss(makeupState.getLipGloss());
                final Stylist.StylistRequest request = new Stylist.StylistRequest.RequestBuilder(reshapeState, beautifierSetting).build();
                return FutureAdapter.toObservable(Stylist.getInstance().applyEffect(request, PerfectLib.cameraState).resultFuture, ThreadMode.ANY);
            }).flatMap(result -> this.processImage(new ImageBuffer(result.getResultBitmap()), this.faceData.getDetection())).ignoreElement();
        }
        // The defer builds the full request only after the optional hair step has finished, so the
        // main render uses the updated hair data.
        return completable.subscribeOn(Schedulers.computation()).andThen(Single.defer(() -> {
            final Stylist.StylistRequest request = new Stylist.StylistRequest.RequestBuilder(makeupState, beautifierSetting).build();
            final Stylist.ResultFutures resultFutures = Stylist.getInstance().applyEffect(request, PerfectLib.cameraState);
            // Progress and completion events from the done future go to the callback through
            // ProgressSubscriber, which is separate from the bitmap returned through resultFuture.
            bindApplyCallback(resultFutures, applyCallback, this.disposables);
            return FutureAdapter.toObservable(resultFutures.resultFuture, ThreadMode.ANY);
        }));
    }
    
    /**
     * Precondition gate for every render. It checks, in order, that the instance is not released,
     * that detectFace has produced a buffer, that setFace has chosen a face and that hair
     * detection is not running. The first failing check throws IllegalStateException.
     */
    final void checkApplyingState() {
        PerfectLib.checkMainThread();
        this.checkNotReleased();
        final boolean hasFace = this.faceData != null;
        Logger.debug("PhotoMakeupInternal", "[checkApplying] originalBuffer=" + this.originalBuffer + ",hasFace=" + hasFace + ",isHairDetecting=" + this.hairDetecting);
        if (this.originalBuffer == null) {
            throw new IllegalStateException("Must call PhotoMakeup#detectFace first.");
        }
        if (!hasFace) {
            throw new IllegalStateException("Must call PhotoMakeup#setFace() first.");
        }
        if (this.hairDetecting) {
            throw new IllegalStateException("Hair detecting task not finished yet.");
        }
    }
    
    final Single<ImageBuffer> processImage(final ImageBuffer imageBuffer, final FaceRect faceRect) {
        // keepHairData was set by detectHair; the returned buffer is the processor's output for
        // this image and face.
        return StylistProcessor.getInstance().process(imageBuffer, faceRect, this.keepHairData);
    }
    
    private void checkNotReleased() {
        // release stores its task before doing any work, so calls made after release begins are
        // rejected even while cleanup is still running.
        if (this.releaseTask.get() != null) {
            throw new IllegalStateException("Instance is already released.");
        }
    }
    
    /**
     * Attaches completion handling to doneFuture on any thread; the subscriber gets the shared
     * disposables so its work is tied to this instance's lifetime.
     */
    static void bindApplyCallback(final Stylist.ResultFutures resultFutures, final PhotoMakeup.ApplyCallback applyCallback, final CompositeDisposable applyResult) {
        FutureUtils.addCallback(resultFutures.doneFuture, new ProgressSubscriber(applyCallback, applyResult), ThreadMode.ANY);
    }
    
    /**
     * Removes one mode's setting from the given state copy and renders the result with that mode's
     * own cache mode. The serial number and cacheEnabled are captured on the main thread, so any
     * newer apply call makes this task cancel before it renders.
     */
    private void clearEffectInternal(final MakeupState makeupState, final MakeupEffect makeupEffect, final PhotoMakeup.ApplyCallback applyCallback) {
        final PhotoMakeup.ApplyCallback orDefaultApplyCallback = orDefaultApplyCallback(applyCallback);
        final int incrementAndGet = this.applyTaskSn.incrementAndGet();
        final boolean cacheEnabled = this.cacheEnabled;
        this.disposables.add(this.checkTaskStart().observeOn(Schedulers.io()).map(ignored -> {
            // removeSetting returns false when it could not remove the setting; throwing turns
            // that into an onFailure call instead of a render.
            if (!MakeupStateHelper.removeSetting(makeupState, makeupEffect.mode)) {
                throw new RuntimeException("Remove setting from makeup state failed.");
            }
            return makeupState;
        }).observeOn(this.applyExecutor).compose(this.applyEffectTransformer(incrementAndGet, makeupState, makeupEffect.mode.getMakeupCacheMode(), cacheEnabled, orDefaultApplyCallback)).observeOn(AndroidSchedulers.mainThread()).compose(this.persistMakeupState(makeupState)).subscribe(bitmap -> {
            Logger.debug("PhotoMakeupInternal", "[clearEffect] success. effect=" + makeupEffect);
            orDefaultApplyCallback.onSuccess(bitmap);
        }, e -> {
            // A superseded task ends without calling the callback; the newer task will report
            // instead. Every pipeline in this class follows the same rule.
            if (e instanceof CanceledException) {
                Logger.info("PhotoMakeupInternal", "[clearEffect] task canceled. effect=" + makeupEffect, e);
            }
            else {
                Logger.error("PhotoMakeupInternal", "[clearEffect] failed. effect=" + makeupEffect, e);
                orDefaultApplyCallback.onFailure(e);
            }
        }));
    }
    
    /**
     * The intensity rules of setIntensities, for MakeupCamInternal's copy of its state.
     */
    static void writeIntensities(final MakeupState makeupState, final Map<MakeupEffect, int[]> map) {
        applyIntensities(makeupState, map);
    }
    
    /**
     * Writes each map entry into the state. Single-value modes use only element 0, so an empty
     * array throws. Eye shadow updates min(colors, values) colors, and hair dye replaces the whole
     * alt index list. Entries whose setting is absent are skipped; modes without a case, such as
     * EYE_WEAR, throw UnsupportedOperationException.
     */
    private static void applyIntensities(final MakeupState makeupState, final Map<MakeupEffect, int[]> map) {
        for (final Map.Entry<MakeupEffect, int[]> entry : map.entrySet()) {
            switch (entry.getKey().mode) {
                default: {
                    throw new UnsupportedOperationException("Unsupported beauty mode=" + entry.getKey().mode);
                }
                case SKIN_SMOOTHER: {
                    makeupState.setSmoothness(entry.getValue()[0]);
                    continue;
                }
                case FACE_RESHAPER: {
                    makeupState.setLipGloss(entry.getValue()[0]);
                    continue;
                }
                case EYE_ENLARGER: {
                    makeupState.setBlurLevel(entry.getValue()[0]);
                    continue;
                }
                case EYE_SHADOW: {
                    final MakeupState.EyeShadowSetting shadow = makeupState.getEyeShadow();
                    if (shadow != null) {
                        final List<MakeupData.ColorValue> colorUnits = shadow.getColors();
                        if (CollectionUtils.isNullOrEmpty(colorUnits)) {
                            continue;
                        }
                        final int[] array = entry.getValue();
                        // For example, three shadow colors and {40, 60} update the first two
                        // colors and leave the third unchanged; {40, 60, 80, 90} ignores the extra
                        // value.
                        for (int min = Math.min(colorUnits.size(), array.length), i = 0; i < min; ++i) {
                            colorUnits.get(i).setIntensity(array[i]);
                        }
                        continue;
                    }
                    continue;
                }
                case EYE_LINES: {
                    final MakeupState.MakeupSetting eyeLiner = makeupState.getEyeLiner();
                    if (eyeLiner != null) {
                        eyeLiner.setIntensity(entry.getValue()[0]);
                        continue;
                    }
                    continue;
                }
                case EYE_LASHES: {
                    final MakeupState.MakeupSetting eyelash = makeupState.getEyelash();
                    if (eyelash != null) {
                        eyelash.setIntensity(entry.getValue()[0]);
                        continue;
                    }
                    continue;
                }
                case SKIN_TONER: {
                    final MakeupState.MakeupSetting skinToner = makeupState.getSkinToner();
                    if (skinToner != null) {
                        skinToner.setIntensity(entry.getValue()[0]);
                        continue;
                    }
                    continue;
                }
                case BLUSH: {
                    final MakeupState.MakeupSetting blush = makeupState.getBlush();
                    if (blush != null) {
                        blush.setIntensity(entry.getValue()[0]);
                        continue;
                    }
                    continue;
                }
                case LIP_STICK: {
                    final MakeupState.MakeupSetting lipStick = makeupState.getLipStick();
                    if (lipStick != null) {
                        lipStick.setIntensity(entry.getValue()[0]);
                        continue;
                    }
                    continue;
                }
                case EYE_BROW: {
                    final MakeupState.MakeupSetting foundation = makeupState.getFoundation();
                    if (foundation != null) {
                        foundation.setIntensity(entry.getValue()[0]);
                        continue;
                    }
                    continue;
                }
                case EYE_CONTACT: {
                    final MakeupState.MakeupSetting eyeColor = makeupState.getEyeColor();
                    if (eyeColor != null) {
                        eyeColor.setIntensity(entry.getValue()[0]);
                        continue;
                    }
                    continue;
                }
                // The int array becomes the new alt index list, one value per hair dye SKU.
                case HAIR_DYE: {
                    final MakeupState.HairDyeSetting hairDye = makeupState.getHairDye();
                    if (hairDye != null) {
                        hairDye.setAltIndices(Lists.listOf(entry.getValue()));
                        continue;
                    }
                    continue;
                }
            }
        }
    }
    
    /**
     * Reads the committed reshaper value under the lock so applyStyleTransform can compare it with
     * the value a task is about to render.
     */
    private int getFaceReshaperIntensity() {
        synchronized (this.stateLock) {
            return this.makeupState.getLipGloss();
        }
    }
    
    /**
     * Downloads a look and then renders it. Both serial numbers are bumped and the previous
     * download is cancelled, so this call supersedes any running download and any queued render.
     * The new cancelable is also registered with LookHandler.cancelOnReleased and returned to the
     * caller.
     */
    private Cancelable downloadAndApplyLookInternal(final String lookGuid, final DownloadCacheStrategy downloadCacheStrategy, final PhotoMakeup.DownloadAndApplyCallback downloadAndApplyCallback) {
        Logger.debug("PhotoMakeupInternal", "[downloadAndApplyLookInternal] Start checking. lookGuid=" + lookGuid);
        final int incrementAndGet = this.downloadTaskSn.incrementAndGet();
        final int incrementAndGet2 = this.applyTaskSn.incrementAndGet();
        this.currentDownloadTask.cancel();
        final DownloadCancelable downloadCancelable = new DownloadCancelable("downloadAndApplyLook");
        this.currentDownloadTask = downloadCancelable;
        LookHandler.cancelOnReleased(downloadCancelable);
        // Filled by applyLookTransformer with the look's freshly built state; the success handler
        // commits it.
        final AtomicReference<MakeupState> atomicReference = new AtomicReference<MakeupState>();
        final boolean cacheEnabled = this.cacheEnabled;
        this.disposables.add(this.checkTaskStart().observeOn(this.downloadExecutor).map(ignored -> {
            // The serial number is checked on the download thread right before the blocking
            // download. A newer download request therefore skips this one even if it was already
            // queued.
            this.checkDownloadTaskSn(incrementAndGet);
            // getUnchecked blocks the single download thread until the look is downloaded.
            // Progress goes to the caller through the MakeupCam callback adapter.
            return FutureUtils.getUnchecked(ApplyEffectUtility.downloadLook(lookGuid, downloadCacheStrategy, this.imageSource, toMakeupCamCallback(downloadAndApplyCallback), downloadCancelable).toFuture());
        }).observeOn(this.applyExecutor).compose(this.applyLookTransformer(incrementAndGet2, atomicReference, cacheEnabled, toApplyCallback(downloadAndApplyCallback))).observeOn(AndroidSchedulers.mainThread()).compose(this.persistMakeupState(this.getMakeupState())).subscribe(bitmap -> {
            Logger.debug("PhotoMakeupInternal", "[downloadAndApplyLookInternal] Look applied. lookGuid=" + lookGuid);
            // Runs after persistMakeupState's map step, so the look's own state is what ends up
            // committed.
            this.setMakeupState(atomicReference.get());
            downloadAndApplyCallback.onSuccess(bitmap);
        }, e -> {
            if (e instanceof CanceledException) {
                Logger.info("PhotoMakeupInternal", "[downloadAndApplyLookInternal] task canceled. lookGuid=" + lookGuid, e);
            }
            else {
                Logger.error("PhotoMakeupInternal", "[downloadAndApplyLookInternal] onFailure. lookGuid=" + lookGuid, e);
                downloadAndApplyCallback.onFailure(e);
            }
        }));
        // Cancelling the returned object stops the download; the render is stopped by the
        // serial-number checks of newer calls.
        return downloadCancelable;
    }
    
    /**
     * Replaces a null callback with the NOP callback, so pipelines never need a null check before
     * calling it.
     */
    private static PhotoMakeup.ApplyCallback orDefaultApplyCallback(final PhotoMakeup.ApplyCallback applyCallback) {
        PhotoMakeup.ApplyCallback nop;
        if (applyCallback == null) {
            nop = PhotoMakeup.ApplyCallback.NOP;
        }
        else {
            nop = applyCallback;
        }
        return nop;
    }
    
    /**
     * Renders a look onto the source photo. Unlike effect application, it starts from an empty
     * MakeupState filled only from the look, so earlier effects are dropped. The state is stored
     * in atomicReference before rendering, which lets the later step read its look GUID and lets
     * the caller commit it.
     */
    private SingleTransformer<MakeupData.MakeupLook, Bitmap> applyLookTransformer(final int taskSn, final AtomicReference<MakeupState> atomicReference, final boolean cacheEnabled, final PhotoMakeup.ApplyCallback applyCallback) {
        return upstream -> upstream.flatMap(look -> {
            // Checked on the apply thread when the render is about to start; a newer apply call
            // turns this into a silent cancellation.
            this.checkApplyTaskSn(taskSn);
            // Looks always render with CACHE_NONE; only cacheEnabled follows the value captured
            // when the task was created.
            final BeautifierSetting beautifierSetting = BeautifierSetting.builder().setSourceImage(this.originalBuffer).withDefaults().setCacheMode(CacheMode.CACHE_NONE).setCacheEnabled(cacheEnabled).build();
            final MakeupState lookState = new MakeupState();
            lookState.applyLook(look, null);
            atomicReference.set(lookState);
            lookState.setLookGuid(look.getLookGuid());
            Logger.debug("PhotoMakeupInternal", "applyLookTransform::start apply style");
            final Stylist.StylistRequest request = new Stylist.StylistRequest.RequestBuilder(lookState, beautifierSetting).build();
            final Stylist.ResultFutures resultFutures = Stylist.getInstance().applyLook(request, PerfectLib.cameraState);
            bindApplyCallback(resultFutures, applyCallback, this.disposables);
            return FutureAdapter.toObservable(resultFutures.resultFuture, ThreadMode.ANY);
        }).observeOn(Schedulers.io()).map(result -> {
            // A failed render becomes an error here, so the look GUID is neither marked used nor
            // recorded for analytics.
            if (!result.isSucceeded()) {
                throw new RuntimeException("Applied look failed.");
            }
            final String appliedLookGuid = atomicReference.get().getLookGuid();
            UsageWriter.updateLastUsed(DatabaseAccess.getDatabase(), appliedLookGuid, System.currentTimeMillis());
            // Later effect events carry this look GUID until clearAllEffects resets it.
            this.effectHistory.recordLookGuid(appliedLookGuid);
            final Bitmap bitmap = result.getResultBitmap();
            // The bitmap passes BitmapChecks.validate before it is emitted to the caller.
            BitmapChecks.validate(bitmap);
            return bitmap;
        });
    }
    
    /**
     * Adapts the download-and-apply callback to the ApplyCallback shape that bindApplyCallback
     * expects.
     */
    private static PhotoMakeup.ApplyCallback toApplyCallback(final PhotoMakeup.DownloadAndApplyCallback downloadAndApplyCallback) {
        return new ApplyCallbackAdapter(downloadAndApplyCallback);
    }
    
    /**
     * Shared render step for effects, clears and intensities. The upstream value is ignored; only
     * its arrival starts the render of the given state. The serial number is checked first, and a
     * failed Stylist result becomes a RuntimeException.
     */
    final <T> SingleTransformer<T, Bitmap> applyEffectTransformer(final int taskSn, final MakeupState makeupState, final CacheMode makeupCacheMode, final boolean cacheEnabled, final PhotoMakeup.ApplyCallback applyCallback) {
        return upstream -> upstream.flatMap(ignored -> {
            this.checkApplyTaskSn(taskSn);
            // The source image is read when the render starts, not when the task was built.
            final BeautifierSetting beautifierSetting = BeautifierSetting.builder().setSourceImage(this.originalBuffer).withDefaults().setCacheMode(makeupCacheMode).setCacheEnabled(cacheEnabled).build();
            Logger.debug("PhotoMakeupInternal", "applyEffectTransform::start apply style");
            return this.applyStyleTransform(makeupState, applyCallback, beautifierSetting).observeOn(Schedulers.computation()).map(result -> {
                if (!result.isSucceeded()) {
                    throw new RuntimeException("Applied effect failed.");
                }
                final Bitmap bitmap = result.getResultBitmap();
                BitmapChecks.validate(bitmap);
                return bitmap;
            });
        });
    }
    
    /**
     * Turns VTO settings into a render. Each setting is paired with its SKU, grouped by the SKU's
     * beauty feature, and each group is appended to the shared state in turn; concatMap keeps
     * appends sequential. toList waits for all groups before rendering on the apply executor, and
     * createTaskGuard records usage afterwards. For example, [lipstick A, lipstick B, blush C]
     * becomes two appendSettings calls, one per feature.
     */
    private <T> SingleTransformer<T, Bitmap> applySettingsTransformer(final int taskSn, final ObservableSource<VtoSetting> settings, final EffectConfig effectConfig, final MakeupState makeupState, final boolean cacheEnabled, final PhotoMakeup.ApplyCallback applyCallback) {
        return upstream -> upstream.flatMapObservable(ignored -> settings).map(setting -> new Pair<>(setting, ApplyEffectUtility.findSku(setting))).groupBy(pair -> FeatureUtils.toBeautyFeature(pair.second.getFeatureType())).concatMap(group -> group.toList().toObservable().map(pairs -> this.appendSettings(makeupState, FluentIterable.from(pairs).transform(pair -> MakeupStateHelper.fromSkuPair(Checks.requireNonNull(pair))).toList(), effectConfig))).toList().observeOn(this.applyExecutor).compose(this.applyEffectTransformer(taskSn, makeupState, CacheMode.CACHE_NONE, cacheEnabled, applyCallback)).map(this.createTaskGuard());
    }
    
    /**
     * Throws CanceledException when a newer download request has moved the counter past the value
     * this task captured.
     */
    final void checkDownloadTaskSn(final int expected) {
        final int current = this.downloadTaskSn.get();
        if (current != expected) {
            throw new CanceledException("currentDownloadTaskSN(" + current + ") != expectedDownloadTaskSN(" + expected + ")");
        }
    }
    
    /**
     * Downloads everything the settings need, then applies them. Settings with a valid SKU set
     * GUID are downloaded together in one call; the others are downloaded one call each, with
     * progress sent to ioConsumer. The apply step ignores the downloaded lists and re-reads each
     * setting, so this stage only has to finish before the apply begins.
     */
    final void downloadAndApplySkusInternal(final int downloadSn, final int applySn, final List<VtoSetting> list, final EffectConfig effectConfig, final MakeupState makeupState, final boolean cacheEnabled, final DownloadCacheStrategy downloadCacheStrategy, final PhotoMakeup.ApplyCallback applyCallback, final DownloadCancelable downloadCancelable, final Consumer<Double> ioConsumer) {
        Logger.debug("PhotoMakeupInternal", "[downloadAndApplySkusInternal] Start download. vtoSettings=" + Iterables.toString(list));
        this.disposables.add(this.checkTaskStart().observeOn(Schedulers.io()).flattenAsObservable(ignored -> list).groupBy(setting -> SkuSetUnit.isValidSkuSetId(setting.skuSetGuid)).flatMapSingle(group -> {
            // Checked once per group before any download is queued, so a superseded request queues
            // nothing.
            this.checkDownloadTaskSn(downloadSn);
            if (group.getKey()) {
                return (SingleSource<?>) group.map(setting -> setting.skuSetGuid).toList().observeOn(this.downloadExecutor).map(skuSetGuids -> {
                    // Checked again on the download thread, because a newer request may arrive
                    // while this batch waits behind earlier downloads.
                    this.checkDownloadTaskSn(downloadSn);
                    return (List) FutureUtils.getUnchecked(ApplyEffectUtility.downloadSkuSets(skuSetGuids, downloadCacheStrategy, this.imageSource, downloadCancelable, Priority.NORMAL, false).toFuture());
                });
            }
            return (SingleSource<?>) group.observeOn(this.downloadExecutor).map(setting -> {
                // Each single-SKU download blocks the download thread in turn, so a long list is
                // fetched one SKU at a time.
                this.checkDownloadTaskSn(downloadSn);
                return FutureUtils.getUnchecked(ApplyEffectUtility.downloadSku(setting.productGuid, downloadCacheStrategy, this.imageSource, downloadCancelable, Priority.NORMAL, ioConsumer).toFuture());
            }).toList();
        }).toList().compose(this.applySettingsTransformer(applySn, Observable.fromIterable(list), effectConfig, makeupState, cacheEnabled, applyCallback)).observeOn(AndroidSchedulers.mainThread()).compose(this.persistMakeupState(makeupState)).subscribe(bitmap -> {
            Logger.debug("PhotoMakeupInternal", "[downloadAndApplySkusInternal] success");
            applyCallback.onSuccess(bitmap);
        }, e -> {
            if (e instanceof CanceledException) {
                Logger.info("PhotoMakeupInternal", "[downloadAndApplySkusInternal] task canceled.", e);
            }
            else {
                Logger.error("PhotoMakeupInternal", "[downloadAndApplySkusInternal] failed", e);
                applyCallback.onFailure(e);
            }
        }));
    }
    
    /**
     * Only hair dye gets a custom config. Its blend strength is the alpha scaled to 0..100 and
     * truncated, so an alpha of 0.456 gives 45, and the coverage ratio is the opacity. The hair
     * dye setting must exist, since it is read without a null check. Every other effect gets
     * EffectConfig.DEFAULT.
     */
    private static EffectConfig buildEffectConfig(final MakeupEffect makeupEffect, final MakeupState makeupState) {
        Logger.debug("PhotoMakeupInternal", "getEffectConfig::makeupEffect=" + makeupEffect);
        if (makeupEffect.mode == BeautyFeature.HAIR_DYE) {
            final MakeupState.HairDyeSetting hairDye = makeupState.getHairDye();
            return EffectConfig.builder().setHairDye(HairDyeEffectConfig.builder().setBlendStrength((int)(100.0f * hairDye.getAlpha())).setCoverageRatio(hairDye.getOpacity()).build()).build();
        }
        return EffectConfig.DEFAULT;
    }
    
    /**
     * Any failure while reading the setting's colors, including a missing setting, is logged and
     * yields an empty list, so building an EffectId never fails on colors.
     */
    private static List<MakeupData.ColorValue> getEffectColors(final MakeupState makeupState, final BeautyFeature beautyFeature) {
        try {
            return makeupState.getSettingFor(beautyFeature).getColors();
        }
        catch (Throwable t) {
            Logger.info("PhotoMakeupInternal", "[getColors] failed", t);
            return Collections.emptyList();
        }
    }
    
    /**
     * Replaces a null callback with the NOP callback.
     */
    private static PhotoMakeup.DownloadAndApplyCallback orDefaultDownloadCallback(final PhotoMakeup.DownloadAndApplyCallback downloadAndApplyCallback) {
        PhotoMakeup.DownloadAndApplyCallback nop;
        if (downloadAndApplyCallback == null) {
            nop = PhotoMakeup.DownloadAndApplyCallback.NOP;
        }
        else {
            nop = downloadAndApplyCallback;
        }
        return nop;
    }
    
    /**
     * Writes the first intensity of an intensity-only EffectId into the state and sets the state's
     * cache mode for that mode. Only the smoother, reshaper and enlarger modes are accepted; any
     * other mode throws IllegalArgumentException, which fails the enclosing task.
     */
    static MakeupState appendIntensityEffect(final MakeupState makeupState, final EffectId effectId) {
        PerfectLib.checkWorkerThread();
        final BeautyFeature mode = effectId.type.mode;
        makeupState.setCacheMode(mode.getMakeupCacheMode());
        switch (mode) {
            default: {
                Logger.warn("PhotoMakeupInternal", "[appendIntensityEffectToMakeupState] failed. Mode not supported, mode=" + mode);
                throw new IllegalArgumentException("Unsupported mode=" + mode);
            }
            case SKIN_SMOOTHER: {
                makeupState.setSmoothness(effectId.intensities.get(0));
                break;
            }
            case FACE_RESHAPER: {
                makeupState.setLipGloss(effectId.intensities.get(0));
                break;
            }
            case EYE_ENLARGER: {
                makeupState.setBlurLevel(effectId.intensities.get(0));
                break;
            }
        }
        return makeupState;
    }
    
    /**
     * Throws CanceledException when a newer apply call has moved the counter past this task's
     * value; applyEffectTransformer and applyLookTransformer call it before rendering.
     */
    final void checkApplyTaskSn(final int expected) {
        final int current = this.applyTaskSn.get();
        if (current != expected) {
            throw new CanceledException("currentApplyTaskSN(" + current + ") != expectedApplyTaskSN(" + expected + ")");
        }
    }
    
    /**
     * Subscribes to the shared release task. Because the task is cached, each caller's callback
     * fires once after the single cleanup completes, on the main thread. The error branch cannot
     * be reached, since release maps every error to a normal value.
     */
    private void listenToReleaseTask(final PhotoMakeup.ReleaseCallback releaseCallback) {
        final Single<String> task = this.releaseTask.get().observeOn(AndroidSchedulers.mainThread());
        task.doAfterTerminate(releaseCallback::onReleased).subscribeWith(new ConsumerSingleObserver<>(released -> Logger.debug("PhotoMakeupInternal", "Instance released."), e -> {
            throw new AssertionError("Shouldn't get here.");
        }));
    }
    
    /**
     * Called on the main thread after a successful render; the lock pairs with getMakeupState and
     * getFaceReshaperIntensity.
     */
    final void setMakeupState(final MakeupState makeupState) {
        synchronized (this.stateLock) {
            this.makeupState = makeupState;
        }
    }
    
    /**
     * Wraps the photo callback for ApplyEffectUtility.downloadLook, which expects the MakeupCam
     * callback type.
     */
    static MakeupCam.DownloadAndApplyCallback toMakeupCamCallback(final PhotoMakeup.DownloadAndApplyCallback downloadAndApplyCallback) {
        return new DownloadAndApplyCallbackAdapter(downloadAndApplyCallback);
    }
    
    /**
     * Returns the stored intensities for one feature. Most features give one value; eye shadow
     * gives one per color, contour gives its mapped colors, and hair dye gives its alt indices. A
     * missing setting or an accessory-style feature gives an empty list. Features without a case,
     * such as SKIN_SMOOTHER, throw UnsupportedOperationException.
     */
    private static List<Integer> getBeautyIntensities(final MakeupState makeupState, final BeautyFeature beautyFeature) {
        List<Integer> list = Collections.emptyList();
        switch (beautyFeature) {
            default: {
                throw new UnsupportedOperationException("[getIntensities] Unsupported beauty mode=" + beautyFeature);
            }
            case BLUSH: {
                final MakeupState.MakeupSetting blush = makeupState.getBlush();
                if (blush != null) {
                    list = Collections.singletonList(blush.getIntensity());
                    break;
                }
                break;
            }
            case EYE_LINES: {
                final MakeupState.MakeupSetting eyeLiner = makeupState.getEyeLiner();
                if (eyeLiner != null) {
                    list = Collections.singletonList(eyeLiner.getIntensity());
                    break;
                }
                break;
            }
            case EYE_LASHES: {
                final MakeupState.MakeupSetting eyelash = makeupState.getEyelash();
                if (eyelash != null) {
                    list = Collections.singletonList(eyelash.getIntensity());
                    break;
                }
                break;
            }
            case EYE_SHADOW: {
                final MakeupState.EyeShadowSetting shadow = makeupState.getEyeShadow();
                if (shadow != null) {
                    final List<MakeupData.ColorValue> colorUnits = shadow.getColors();
                    if (!CollectionUtils.isNullOrEmpty(colorUnits)) {
                        final ArrayList<Integer> intensities = new ArrayList<Integer>();
                        for (int i = 0; i < colorUnits.size(); ++i) {
                            intensities.add(colorUnits.get(i).getIntensity());
                        }
                        list = intensities;
                        break;
                    }
                    break;
                }
                break;
            }
            case EYE_BROW: {
                final MakeupState.MakeupSetting foundation = makeupState.getFoundation();
                if (foundation != null) {
                    list = Collections.singletonList(foundation.getIntensity());
                    break;
                }
                break;
            }
            case EYE_CONTACT: {
                final MakeupState.MakeupSetting eyeColor = makeupState.getEyeColor();
                if (eyeColor != null) {
                    list = Collections.singletonList(eyeColor.getIntensity());
                    break;
                }
                break;
            }
            case LIP_STICK: {
                final MakeupState.MakeupSetting lipStick = makeupState.getLipStick();
                if (lipStick != null) {
                    list = Collections.singletonList(lipStick.getIntensity());
                    break;
                }
                break;
            }
            case SKIN_TONER: {
                final MakeupState.MakeupSetting skinToner = makeupState.getSkinToner();
                if (skinToner != null) {
                    list = Collections.singletonList(skinToner.getIntensity());
                    break;
                }
                break;
            }
            case EYE_WEAR:
            case HAIR_BAND:
            case FACE_ART:
            case FACE_ART_LAYER_2:
            case LIP_LINER: {
                break;
            }
            case FACE_CONTOUR: {
                final MakeupState.MakeupSetting contour = makeupState.getContour();
                if (contour != null) {
                    list = FluentIterable.from(contour.getColors()).transform(KeyMapper.getInstance()).toList();
                }
                break;
            }
            case HAIR_DYE: {
                final MakeupState.HairDyeSetting hairDye = makeupState.getHairDye();
                if (hairDye != null) {
                    list = hairDye.getAltIndices();
                    break;
                }
                break;
            }
        }
        return list;
    }
    
    /**
     * Describes one stored feature as EffectIds: none when no general setting exists, the per-SKU
     * hair dye list when the variant is not a SKU set, otherwise exactly one ID. A SKU set variant
     * records only the set GUID and intensities. Otherwise the item, sub-item and sub-sub-item
     * GUIDs are chosen per feature kind, and the SKU found by item GUID supplies the product GUID
     * and contour subtype.
     */
    static List<EffectId> getEffectIdsFor(final MakeupState makeupState, final BeautyFeature beautyFeature) {
        final Optional<MakeupState.MakeupSetting> generalSetting = MakeupStateHelper.getGeneralSetting(makeupState, beautyFeature);
        if (!generalSetting.isPresent()) {
            return Collections.emptyList();
        }
        final String variant = generalSetting.get().getVariant();
        final boolean validSkuSetId = SkuSetUnit.isValidSkuSetId(variant);
        if (!validSkuSetId && beautyFeature == BeautyFeature.HAIR_DYE) {
            return buildHairDyeEffectIds(makeupState);
        }
        final String paletteId = generalSetting.get().getPaletteId();
        final String patternId = generalSetting.get().getPatternId();
        String itemGuid;
        String subSubItemGuid;
        String subItemGuid;
        // Eye shadow uses its first shadow layer's mask ID as the sub-item, so the setting needs
        // at least one layer.
        if (beautyFeature == BeautyFeature.EYE_SHADOW) {
            final List<MakeupState.EyeShadowSetting.ShadowLayer> shadowLayers = ((MakeupState.EyeShadowSetting) generalSetting.get()).getShadowLayers();
            itemGuid = paletteId;
            subSubItemGuid = patternId;
            subItemGuid = shadowLayers.get(0).getMaskId();
        }
        else if (FeatureUtils.isAccessory(beautyFeature)) {
            itemGuid = patternId;
            subSubItemGuid = "";
            subItemGuid = paletteId;
        }
        else {
            itemGuid = paletteId;
            subSubItemGuid = "";
            subItemGuid = patternId;
        }
        ContourMode contourMode = ContourMode.NONE;
        String skuGuid = "N/A";
        final Optional<SkuDetail> skuByItemGuid = SkuDbHelper.findSkuByItemGuid(itemGuid);
        // With no SKU found for the item GUID, the product stays "N/A" and the subtype stays NONE.
        // getProductIds relies on that "N/A" marker to skip the ID.
        if (skuByItemGuid.isPresent()) {
            skuGuid = skuByItemGuid.get().getSkuGuid();
            contourMode = ContourMode.of(beautyFeature, skuByItemGuid.get().getFeatureSubtype());
        }
        final MakeupEffect fromModeAndSubType = MakeupEffect.fromModeAndSubType(beautyFeature, contourMode);
        final EffectConfig buildEffectConfig = buildEffectConfig(fromModeAndSubType, makeupState);
        final List<Integer> beautyIntensities = getBeautyIntensities(makeupState, beautyFeature);
        EffectId.Builder builder;
        if (validSkuSetId) {
            builder = EffectId.builder(fromModeAndSubType).setSkuSetGuid(variant).setIntensities(beautyIntensities);
        }
        else {
            builder = EffectId.builder(fromModeAndSubType).setProductGuid(skuGuid).setSkuGuid(itemGuid).setSubItemGuid(subItemGuid).setSubSubItemGuid(subSubItemGuid).setIntensities(beautyIntensities);
        }
        builder.setEffectConfig(buildEffectConfig).setColors(getEffectColors(makeupState, beautyFeature));
        return Collections.singletonList(builder.build());
    }
    
    /**
     * Wraps the callback-based detector in a Single; the forwarder passes the detector's result or
     * failure to the emitter. Detection always assumes an unrotated image.
     */
    static Single<List<CameraState>> detectFaceList(final ImageBuffer imageBuffer) {
        return Single.create(emitter -> StylistProcessor.getInstance().detectFaces(imageBuffer, ImageOrientation.ImageRotate0, new SurveyResultForwarder(emitter)));
    }
    
    /**
     * Returns the committed object itself; callers wrap it in new MakeupState(...) before changing
     * anything so the committed state stays untouched.
     */
    private MakeupState getMakeupState() {
        synchronized (this.stateLock) {
            return this.makeupState;
        }
    }
    
    /**
     * Commits the given state when the render succeeds. Both the build and each emission must be
     * on the main thread, so callers place observeOn(mainThread) before it. A failed or cancelled
     * task never reaches the map, so the previous state stays committed.
     */
    private <T> SingleTransformer<T, T> persistMakeupState(final MakeupState makeupState) {
        PerfectLib.checkMainThread();
        return upstream -> upstream.map(result -> {
            PerfectLib.checkMainThread();
            this.setMakeupState(makeupState);
            return result;
        });
    }
    
    /**
     * Renders a look that must already be in the local database; a missing GUID fails with
     * LookNotFoundException. Only the apply serial number is bumped, so running downloads are not
     * cancelled. On success the look's state replaces the committed one.
     */
    void applyLookGuid(final String lookGuid, final PhotoMakeup.DownloadAndApplyCallback downloadAndApplyCallback) {
        PerfectLib.checkMainThread();
        this.checkNotReleased();
        final int incrementAndGet = this.applyTaskSn.incrementAndGet();
        final PhotoMakeup.DownloadAndApplyCallback orDefaultDownloadCallback = orDefaultDownloadCallback(downloadAndApplyCallback);
        final DownloadApplyCallbackAdapter downloadApplyConsumer2 = new DownloadApplyCallbackAdapter(this, orDefaultDownloadCallback);
        final AtomicReference<MakeupState> atomicReference = new AtomicReference<MakeupState>();
        final boolean cacheEnabled = this.cacheEnabled;
        this.disposables.add(this.checkTaskStart().observeOn(Schedulers.io()).map(ignored -> {
            // The database lookup runs on io before the render is queued on the apply executor.
            final Optional<MakeupData.MakeupLook> look = ApplyEffectUtility.findLook(lookGuid);
            if (!look.isPresent()) {
                throw new LookNotFoundException("Look guid=" + lookGuid + " is not in database.");
            }
            return look.get();
        }).observeOn(this.applyExecutor).compose(this.applyLookTransformer(incrementAndGet, atomicReference, cacheEnabled, downloadApplyConsumer2)).observeOn(AndroidSchedulers.mainThread()).compose(this.persistMakeupState(atomicReference.get())).subscribe(bitmap -> {
            Logger.debug("PhotoMakeupInternal", "[applyLookGuid] complete. lookGuid=" + lookGuid);
            this.setMakeupState(atomicReference.get());
            downloadApplyConsumer2.onSuccess(bitmap);
        }, e -> {
            if (e instanceof CanceledException) {
                Logger.info("PhotoMakeupInternal", "[applyLookGuid] task canceled. lookGuid=" + lookGuid, e);
            }
            else {
                Logger.error("PhotoMakeupInternal", "[applyLookGuid] failed. lookGuid=" + lookGuid, e);
                downloadApplyConsumer2.onFailure(e);
            }
        }));
    }
    
    /**
     * Adds SKU settings on top of the committed state, so earlier effects stay. The caller's list
     * is copied before any async work, so later changes to it have no effect. The mapping flow is
     * cold and only runs when applySettingsTransformer subscribes to it, after checkTaskStart
     * passes.
     */
    void applySkus(final List<VtoSetting> list, final EffectConfig effectConfig, final PhotoMakeup.ApplyCallback applyCallback) {
        PerfectLib.checkMainThread();
        this.checkNotReleased();
        Checks.checkNotNull(list, "vtoSettings can't be null");
        Checks.checkNotNull(effectConfig, "effectConfig can't be null");
        final PhotoMakeup.ApplyCallback orDefaultApplyCallback = orDefaultApplyCallback(applyCallback);
        final ImmutableList<VtoSetting> copy = ImmutableList.copyOf(list);
        Logger.debug("PhotoMakeupInternal", "[applySkus] copiedVtoSettings=" + Iterables.toString(copy));
        // With product mapping on, settings with a valid SKU set GUID pass through; the others are
        // rebuilt from the mapped product and SKU GUIDs, keeping their palette and pattern. With
        // mapping off, ApplyEffectUtility.handleNoSkuGuidSettings resolves the list instead.
        final Observable<VtoSetting> flow = ProductMappingUtility.isEnabled() ? Observable.fromIterable(copy).subscribeOn(Schedulers.io()).flatMapSingle(setting -> SkuSetUnit.isValidSkuSetId(setting.skuSetGuid) ? Single.just(setting) : ProductMappingUtility.findProduct(setting.productGuid, setting.skuGuid).map(productInfo -> VtoSetting.builder().setProductGuid(productInfo.getProductGuid()).setSkuGuid(productInfo.getSkuGuid()).setPaletteGuid(setting.paletteGuid).setPatternGuid(setting.patternGuid).build())) : ApplyEffectUtility.handleNoSkuGuidSettings(copy, false).flattenAsObservable(Functions.identity());
        final int incrementAndGet = this.applyTaskSn.incrementAndGet();
        final MakeupState makeupState = new MakeupState(this.getMakeupState());
        final boolean cacheEnabled = this.cacheEnabled;
        this.disposables.add(this.checkTaskStart().observeOn(Schedulers.io()).compose(this.applySettingsTransformer(incrementAndGet, flow, effectConfig, makeupState, cacheEnabled, orDefaultApplyCallback)).observeOn(AndroidSchedulers.mainThread()).compose(this.persistMakeupState(makeupState)).subscribe(bitmap -> {
            Logger.debug("PhotoMakeupInternal", "[applySkus] success");
            orDefaultApplyCallback.onSuccess(bitmap);
        }, e -> {
            if (e instanceof CanceledException) {
                Logger.info("PhotoMakeupInternal", "[applySkus] task canceled.", e);
            }
            else {
                Logger.error("PhotoMakeupInternal", "[applySkus] failed", e);
                orDefaultApplyCallback.onFailure(e);
            }
        }));
    }
    
    /**
     * Renders EffectIds. IDs whose mode is in PRIORITY_BEAUTY_MODES are written directly as
     * intensities; the rest are appended like SKU settings, grouped by mode. With clearOthers the
     * work starts from an empty state; otherwise it adds to a copy of the committed state. For
     * example, [lipstick, smoother] sends lipstick through appendSettings and smoother through
     * appendIntensityEffect.
     */
    void applyEffectIds(final List<EffectId> list, final boolean clearOthers, final PhotoMakeup.ApplyCallback applyCallback) {
        PerfectLib.checkMainThread();
        this.checkNotReleased();
        Checks.checkNotNull(list, "effectIds can't be null");
        final PhotoMakeup.ApplyCallback orDefaultApplyCallback = orDefaultApplyCallback(applyCallback);
        final ArrayList<EffectId> skuEffectIds = new ArrayList<EffectId>();
        final ArrayList<EffectId> intensityEffectIds = new ArrayList<EffectId>();
        for (final EffectId effectId : list) {
            if (ApplyEffectUtility.PRIORITY_BEAUTY_MODES.contains(effectId.type.mode)) {
                intensityEffectIds.add(effectId);
            }
            else {
                skuEffectIds.add(effectId);
            }
        }
        final Observable<EffectId> fromIterable = Observable.fromIterable(skuEffectIds);
        Observable<EffectId> flow;
        if (ProductMappingUtility.isEnabled()) {
            // Each SKU EffectId gets its product and SKU GUIDs replaced by the mapped ones; all
            // its other fields are kept by builderFrom.
            flow = fromIterable.subscribeOn(Schedulers.io()).flatMapSingle(effectId -> ProductMappingUtility.findProduct(effectId.productGuid, effectId.skuGuid).map(productInfo -> EffectId.builderFrom(effectId).setProductGuid(productInfo.getProductGuid()).setSkuGuid(productInfo.getSkuGuid()).build()));
        }
        else {
            flow = fromIterable;
        }
        final int incrementAndGet = this.applyTaskSn.incrementAndGet();
        MakeupState makeupState;
        if (clearOthers) {
            makeupState = new MakeupState();
        }
        else {
            makeupState = new MakeupState(this.getMakeupState());
        }
        final boolean cacheEnabled = this.cacheEnabled;
        // Intensity-only effects are written straight into the makeup state.
        final Observable<MakeupState> intensityFlow = Observable.fromIterable(intensityEffectIds).subscribeOn(Schedulers.io()).map(effectId -> appendIntensityEffect(makeupState, effectId));
        // The EffectConfig of the first ID in the caller's list applies to every group. It is read
        // inside the lambda, which runs only when at least one SKU ID exists, so an empty list
        // never reaches it. concatWith appends the intensity values after all SKU groups.
        this.disposables.add(this.checkTaskStart().observeOn(Schedulers.io()).flatMapObservable(ignored -> flow).groupBy(effectId -> effectId.type.mode).concatMap(group -> group.toList().toObservable().map(effectIds -> this.appendSettings(makeupState, com.google.common.collect.Lists.transform(effectIds, effectId -> MakeupStateHelper.fromEffectId(Checks.requireNonNull(effectId))), list.get(0).effectConfig))).concatWith(intensityFlow).toList().observeOn(this.applyExecutor).compose(this.applyEffectTransformer(incrementAndGet, makeupState, CacheMode.CACHE_NONE, cacheEnabled, orDefaultApplyCallback)).map(this.createTaskGuard()).observeOn(AndroidSchedulers.mainThread()).compose(this.persistMakeupState(makeupState)).subscribe(bitmap -> {
            Logger.debug("PhotoMakeupInternal", "[applyEffectIds] success");
            orDefaultApplyCallback.onSuccess(bitmap);
        }, e -> {
            if (e instanceof CanceledException) {
                Logger.info("PhotoMakeupInternal", "[applyEffectIds] task canceled", e);
            }
            else {
                Logger.error("PhotoMakeupInternal", "[applyEffectIds] failed", e);
                orDefaultApplyCallback.onFailure(e);
            }
        }));
    }
    
    /**
     * Updates intensities on a copy of the committed state and re-renders it. applyIntensities
     * runs synchronously on the calling thread, so an unsupported key or an empty array throws
     * straight to the caller before any task starts. The release check happens later, inside
     * checkTaskStart.
     */
    void setIntensities(final Map<MakeupEffect, int[]> map, final PhotoMakeup.ApplyCallback applyCallback) {
        PerfectLib.checkMainThread();
        Checks.checkNotNull(map, "intensities can't be null");
        final PhotoMakeup.ApplyCallback instance;
        if (applyCallback == null) {
            instance = PhotoMakeup.ApplyCallback.NOP;
        }
        else {
            instance = applyCallback;
        }
        Logger.debug("PhotoMakeupInternal", "setIntensities::intensities=" + map);
        final int incrementAndGet = this.applyTaskSn.incrementAndGet();
        final MakeupState makeupState = new MakeupState(this.getMakeupState());
        applyIntensities(makeupState, map);
        final boolean cacheEnabled = this.cacheEnabled;
        this.disposables.add(this.checkTaskStart().observeOn(this.applyExecutor).compose(this.applyEffectTransformer(incrementAndGet, makeupState, CacheMode.CACHE_NONE, cacheEnabled, instance)).observeOn(AndroidSchedulers.mainThread()).compose(this.persistMakeupState(makeupState)).subscribe(bitmap -> {
            Logger.debug("PhotoMakeupInternal", "[setIntensities] complete");
            instance.onSuccess(bitmap);
        }, e -> {
            if (e instanceof CanceledException) {
                Logger.info("PhotoMakeupInternal", "[setIntensities] task canceled.", e);
            }
            else {
                Logger.error("PhotoMakeupInternal", "[setIntensities] failed", e);
                instance.onFailure(e);
            }
        }));
    }
    
    /**
     * Affects only tasks created after this call, since each task captures the value when it is
     * built.
     */
    void setCacheEnabled(final boolean cacheEnabled) {
        PerfectLib.checkMainThread();
        this.cacheEnabled = cacheEnabled;
    }
    
    /**
     * Runs hair processing on the source photo for the chosen face and returns the processed image
     * as a bitmap. It may run only once, after face detection and setFace, and not while another
     * hair detection runs. The hairStarted flag lets a failure reset hairDetecting only when this
     * call set it, so a rejected second call leaves the first call's flag in place.
     */
    void detectHair(final boolean keepHairData, final PhotoMakeup.DetectHairCallback detectHairCallback) {
        PerfectLib.checkMainThread();
        this.checkNotReleased();
        PhotoMakeup.DetectHairCallback nop;
        if (detectHairCallback == null) {
            nop = PhotoMakeup.DetectHairCallback.NOP;
        }
        else {
            nop = detectHairCallback;
        }
        final PhotoMakeup.DetectHairCallback callback = nop;
        final AtomicBoolean hairStarted = new AtomicBoolean();
        this.disposables.add(Single.fromCallable(() -> {
            // The checks run on the main thread at subscription, so they and the flag updates
            // cannot interleave with another main-thread call.
            if (this.originalBuffer == null || this.faceDetecting) {
                throw new IllegalStateException("Face hasn't detected yet.");
            }
            if (this.hairDetecting) {
                throw new IllegalStateException("Hair is detecting.");
            }
            if (this.hairDetected) {
                throw new IllegalStateException("Hair already detected.");
            }
            if (this.faceData == null) {
                throw new IllegalStateException("Didn't have valid face data.");
            }
            this.hairDetecting = true;
            hairStarted.set(true);
            this.keepHairData = keepHairData;
            return this.faceData.getDetection();
        }).flatMap(faceRect -> this.processImage(this.originalBuffer, faceRect)).observeOn(Schedulers.computation()).map(imageBuffer -> {
            // The processed buffer is copied into a new ARGB_8888 bitmap of the same width and
            // height on a computation thread.
            final Bitmap bitmap = BitmapUtils.createBitmap((int)imageBuffer.getWidth(), (int)imageBuffer.getHeight(), Bitmap.Config.ARGB_8888);
            imageBuffer.copyTo(bitmap);
            return bitmap;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(bitmap -> {
            Logger.debug("PhotoMakeupInternal", "detectHair success");
            this.hairDetecting = false;
            this.hairDetected = true;
            callback.onSuccess(bitmap);
        }, e -> {
            Logger.error("PhotoMakeupInternal", "detectHair failed", e);
            if (hairStarted.get()) {
                this.hairDetecting = false;
            }
            callback.onFailure(new DetectFailedException(e));
        }));
    }
    
    /**
     * Selects one of the detected faces for rendering. The face must be one that detectFace
     * returned, and the choice can be made only once; every other case logs a warning and returns
     * false. On success the face is registered and its iris radius and enabled flag are passed to
     * Stylist. The loop body always returns on its first pass.
     */
    boolean setFace(final FaceData faceData) {
        PerfectLib.checkMainThread();
        this.checkNotReleased();
        boolean faceSet = false;
        while (true) {
            if (this.faceData != null) {
                Logger.warn("PhotoMakeupInternal", "Face already set.");
            }
            else if (this.faceDataList.contains(faceData.faceInfo)) {
                this.faceData = faceData.faceInfo;
                MakeupFaceRegistry.getInstance().register(faceData.faceInfo, false, null);
                Stylist.getInstance().setDetectedIrisRadius(faceData.faceInfo.getSettings().getAutoFocusParams().getIrisRadius());
                Stylist.getInstance().setActive(faceData.faceInfo.getSettings().isEnabled());
                Logger.debug("PhotoMakeupInternal", "Face set.");
                faceSet = true;
            }
            else {
                Logger.warn("PhotoMakeupInternal", "Unknown face data.");
            }
            return faceSet;
        }
    }
    
    /**
     * Checks the arguments on the main thread and substitutes the NOP callback; the release check
     * happens later, in checkTaskStart.
     */
    Cancelable downloadAndApplyLook(final String lookGuid, final DownloadCacheStrategy downloadCacheStrategy, final PhotoMakeup.DownloadAndApplyCallback downloadAndApplyCallback) {
        PerfectLib.checkMainThread();
        final String checkedLookGuid = Checks.checkNotNull(lookGuid, "lookGuid can't be null");
        Checks.checkNotNull(downloadCacheStrategy, "cacheStrategy can't be null");
        final PhotoMakeup.DownloadAndApplyCallback orDefaultDownloadCallback = orDefaultDownloadCallback(downloadAndApplyCallback);
        Logger.debug("PhotoMakeupInternal", "downloadAndApplyLook::lookGuid=" + checkedLookGuid);
        return this.downloadAndApplyLookInternal(checkedLookGuid, downloadCacheStrategy, orDefaultDownloadCallback);
    }
    
    /**
     * Maps the settings to product GUIDs, then downloads and applies them. The serial numbers, a
     * copy of the committed state and cacheEnabled are captured now, on the main thread, so a
     * newer call made while mapping is still running still supersedes this one. The previous
     * download is cancelled, and the returned cancelable also covers the mapping subscription.
     */
    public Cancelable downloadAndApplySkus(final List<VtoSetting> list, final EffectConfig effectConfig, final DownloadCacheStrategy downloadCacheStrategy, final PhotoMakeup.ApplyCallback applyCallback, final IoConsumer<Double> ioConsumer) {
        PerfectLib.checkMainThread();
        this.checkNotReleased();
        Checks.checkNotNull(list, "vtoSettings can't be null");
        Checks.checkNotNull(effectConfig, "effectConfig can't be null");
        Checks.checkNotNull(downloadCacheStrategy, "cacheStrategy can't be null");
        final PhotoMakeup.ApplyCallback orDefaultApplyCallback = orDefaultApplyCallback(applyCallback);
        final Consumer<Double> wrapCallbackIfNeeded = ApplyEffectUtility.wrapCallbackIfNeeded(ioConsumer);
        final ImmutableList<VtoSetting> copy = ImmutableList.copyOf(list);
        Logger.debug("PhotoMakeupInternal", "[downloadAndApplySkus] copiedVtoSettings=" + Iterables.toString(copy) + ", effectConfig=" + effectConfig + ", cacheStrategy=" + downloadCacheStrategy);
        final int incrementAndGet = this.downloadTaskSn.incrementAndGet();
        final int incrementAndGet2 = this.applyTaskSn.incrementAndGet();
        final MakeupState makeupState = new MakeupState(this.getMakeupState());
        final boolean cacheEnabled = this.cacheEnabled;
        this.currentDownloadTask.cancel();
        final DownloadCancelable downloadCancelable = new DownloadCancelable("downloadAndApplySkus");
        this.currentDownloadTask = downloadCancelable;
        SkuHandler.cancelOnReleased(downloadCancelable);
        if (ProductMappingUtility.isEnabled()) {
            // A mapping failure goes straight to onFailure, because this handler does not filter
            // out CanceledException.
            downloadCancelable.addDisposableList(Collections.singletonList(Observable.fromIterable(copy).subscribeOn(Schedulers.io()).flatMapSingle(setting -> SkuSetUnit.isValidSkuSetId(setting.skuSetGuid) ? Single.just(setting) : ProductMappingUtility.findProduct(setting.productGuid, setting.skuGuid).map(productInfo -> VtoSetting.builder().setProductGuid(productInfo.getProductGuid()).setSkuGuid(productInfo.getSkuGuid()).setPaletteGuid(setting.paletteGuid).setPatternGuid(setting.patternGuid).build())).toList().observeOn(AndroidSchedulers.mainThread()).subscribe(mapped -> {
                Logger.debug("PhotoMakeupInternal", "[downloadAndApplySkus] vtoSettings are mapped. mappedVtoSettings=" + Iterables.toString(mapped));
                this.downloadAndApplySkusInternal(incrementAndGet, incrementAndGet2, mapped, effectConfig, makeupState, cacheEnabled, downloadCacheStrategy, orDefaultApplyCallback, downloadCancelable, wrapCallbackIfNeeded);
            }, e -> {
                Logger.error("PhotoMakeupInternal", "[downloadAndApplySkus] mapping SKUs failed. copiedVtoSettings=" + Iterables.toString(copy), e);
                orDefaultApplyCallback.onFailure(e);
            })));
        }
        else {
            // Without product mapping, ApplyEffectUtility.handleNoSkuGuidSettings resolves the
            // settings, and the same internal call follows on the main thread.
            downloadCancelable.addDisposableList(Collections.singletonList(ApplyEffectUtility.handleNoSkuGuidSettings(copy, true).observeOn(AndroidSchedulers.mainThread()).subscribe(mapped -> {
                Logger.debug("PhotoMakeupInternal", "[downloadAndApplySkus] product GUIDs are found. mappedVtoSettings=" + Iterables.toString(mapped));
                this.downloadAndApplySkusInternal(incrementAndGet, incrementAndGet2, mapped, effectConfig, makeupState, cacheEnabled, downloadCacheStrategy, orDefaultApplyCallback, downloadCancelable, wrapCallbackIfNeeded);
            }, e -> {
                Logger.error("PhotoMakeupInternal", "[downloadAndApplySkus] find product GUIDs failed. copiedVtoSettings=" + Iterables.toString(copy), e);
                orDefaultApplyCallback.onFailure(e);
            })));
        }
        return downloadCancelable;
    }
    
    /**
     * Decodes the bitmap and runs face detection once per instance; a second call after success
     * fails with "Face already detected." Module state is released before detection. The buffer is
     * kept only when detection succeeds, together with the faces, which the callback receives
     * wrapped as FaceData. The faceStarted flag lets only the call that set faceDetecting clear it
     * on failure.
     */
    void detectFace(final Bitmap bitmap, final PhotoMakeup.DetectFaceCallback detectFaceCallback) {
        PerfectLib.checkMainThread();
        this.checkNotReleased();
        PhotoMakeup.DetectFaceCallback nop = detectFaceCallback;
        if (nop == null) {
            nop = PhotoMakeup.DetectFaceCallback.NOP;
        }
        final PhotoMakeup.DetectFaceCallback callback = nop;
        final AtomicReference<ImageBuffer> atomicReference = new AtomicReference<ImageBuffer>();
        final AtomicBoolean faceStarted = new AtomicBoolean();
        this.disposables.add(Single.fromCallable(() -> {
            if (this.originalBuffer != null) {
                throw new IllegalStateException("Face already detected.");
            }
            if (this.faceDetecting) {
                throw new IllegalStateException("Face is detecting.");
            }
            releaseInstance();
            this.faceDetecting = true;
            faceStarted.set(true);
            return bitmap;
        }).observeOn(Schedulers.io()).map(source -> {
            final ImageBuffer imageBuffer = new ImageBuffer(source);
            atomicReference.set(imageBuffer);
            return imageBuffer;
        }).flatMap(PhotoMakeupInternal::detectFaceList).observeOn(AndroidSchedulers.mainThread()).subscribe(faces -> {
            Logger.debug("PhotoMakeupInternal", "detectFace success");
            this.originalBuffer = atomicReference.get();
            this.faceDataList.addAll(faces);
            this.faceDetecting = false;
            callback.onSuccess(com.google.common.collect.Lists.transform(faces, face -> new FaceData(Checks.requireNonNull(face))));
        }, e -> {
            Logger.error("PhotoMakeupInternal", "detectFace failed", e);
            if (faceStarted.get()) {
                this.faceDetecting = false;
            }
            callback.onFailure(new DetectFailedException(e));
        }));
    }
    
    /**
     * Works on a copy of the committed state, so a failed clear leaves the committed state
     * unchanged.
     */
    void clearEffect(final MakeupEffect makeupEffect, final PhotoMakeup.ApplyCallback applyCallback) {
        PerfectLib.checkMainThread();
        this.checkNotReleased();
        Logger.debug("PhotoMakeupInternal", "clearEffect");
        this.clearEffectInternal(new MakeupState(this.getMakeupState()), makeupEffect, applyCallback);
    }
    
    /**
     * Renders an empty state, which removes every effect and look. The callback must not be null
     * here, unlike the other calls. On success the recorded look GUID is reset, so later effect
     * events carry an empty look GUID.
     */
    void clearAllEffects(final PhotoMakeup.ApplyCallback applyCallback) {
        PerfectLib.checkMainThread();
        this.checkNotReleased();
        Logger.debug("PhotoMakeupInternal", "clearAllEffects");
        final int incrementAndGet = this.applyTaskSn.incrementAndGet();
        final PhotoMakeup.ApplyCallback applyCallback2 = Checks.requireNonNull(applyCallback);
        final boolean cacheEnabled = this.cacheEnabled;
        final MakeupState makeupState = new MakeupState();
        this.disposables.add(this.checkTaskStart().observeOn(this.applyExecutor).compose(this.applyEffectTransformer(incrementAndGet, makeupState, CacheMode.CACHE_NONE, cacheEnabled, applyCallback2)).observeOn(AndroidSchedulers.mainThread()).compose(this.persistMakeupState(makeupState)).subscribe(bitmap -> {
            this.effectHistory.resetLookGuid();
            Logger.debug("PhotoMakeupInternal", "[clearAllEffects] success");
            applyCallback2.onSuccess(bitmap);
        }, e -> {
            if (e instanceof CanceledException) {
                Logger.info("PhotoMakeupInternal", "[clearAllEffects] task canceled", e);
            }
            else {
                Logger.error("PhotoMakeupInternal", "[clearAllEffects] failed", e);
                applyCallback2.onFailure(e);
            }
        }));
    }
    
    /**
     * Collects EffectIds for every supported feature plus the set intensity-only values from a
     * copy of the committed state, then optionally maps them through product mapping. Nothing is
     * rendered, so only the release check applies, not the face or buffer checks.
     */
    void getAllEffectIds(final PhotoMakeup.EffectIdCallback effectIdCallback) {
        PerfectLib.checkMainThread();
        this.checkNotReleased();
        PhotoMakeup.EffectIdCallback nop = effectIdCallback;
        if (nop == null) {
            nop = PhotoMakeup.EffectIdCallback.NOP;
        }
        final PhotoMakeup.EffectIdCallback callback = nop;
        final boolean enabled = ProductMappingUtility.isEnabled();
        final MakeupState makeupState = new MakeupState(this.getMakeupState());
        this.disposables.add(Single.just(makeupState).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(ignored -> {
            final ImmutableList.Builder<EffectId> builder = ImmutableList.builder();
            for (final BeautyFeature beautyFeature : CameraEffectModes.SUPPORTED) {
                builder.addAll(getEffectIdsFor(makeupState, beautyFeature));
            }
            appendIntensityEffectIds(builder, makeupState);
            return builder.build();
        }).map(effectIds -> enabled ? ProductMappingUtility.mapEffectIds(effectIds) : effectIds).observeOn(AndroidSchedulers.mainThread()).subscribe(effectIds -> {
            Logger.debug("PhotoMakeupInternal", "[getEffectIds] success.");
            callback.onSuccess(effectIds);
        }, e -> {
            if (e instanceof CanceledException) {
                Logger.info("PhotoMakeupInternal", "[getEffectIds] task canceled.", e);
            }
            else {
                Logger.error("PhotoMakeupInternal", "[getEffectIds] failed.", e);
                callback.onFailure(e);
            }
        }));
    }
    
    /**
     * Builds the intensity map from a copy of the committed state on io. This call does not check
     * for release; an unsupported MakeupEffect mode reaches onFailure.
     */
    void getIntensities(final PhotoMakeup.IntensitiesCallback intensitiesCallback) {
        PerfectLib.checkMainThread();
        final PhotoMakeup.IntensitiesCallback intensitiesCallback2 = Checks.checkNotNull(intensitiesCallback, "intensitiesCallback can't be null");
        Logger.debug("PhotoMakeupInternal", "getIntensities");
        final MakeupState makeupState = new MakeupState(this.getMakeupState());
        this.disposables.add(Single.fromCallable(() -> buildIntensityMap(makeupState)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(intensities -> {
            Logger.debug("PhotoMakeupInternal", "[getIntensities] complete");
            intensitiesCallback2.onSuccess(intensities);
        }, e -> {
            if (e instanceof CanceledException) {
                Logger.info("PhotoMakeupInternal", "[getIntensities] task canceled.", e);
            }
            else {
                Logger.error("PhotoMakeupInternal", "[getIntensities] failed", e);
                intensitiesCallback2.onFailure(e);
            }
        }));
    }
    
    /**
     * Lists product IDs for the committed effects. IDs with no known product or SKU set are
     * skipped; after optional mapping, a SKU set ID expands into one ProductId per entry from
     * ApplyEffectUtility.getSkuSetProductIds, and every other ID becomes one ProductId.
     */
    void getProductIds(final PhotoMakeup.ProductIdCallback productIdCallback) {
        PerfectLib.checkMainThread();
        this.checkNotReleased();
        final PhotoMakeup.ProductIdCallback productIdCallback2 = Checks.checkNotNull(productIdCallback, "productIdCallback can't be null");
        final boolean enabled = ProductMappingUtility.isEnabled();
        final MakeupState makeupState = new MakeupState(this.getMakeupState());
        this.disposables.add(Single.just(makeupState).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(ignored -> {
            final ImmutableList.Builder<EffectId> builder = ImmutableList.builder();
            final Iterator<BeautyFeature> iterator = CameraEffectModes.SUPPORTED.iterator();
            while (iterator.hasNext()) {
                for (final EffectId effectId : getEffectIdsFor(makeupState, iterator.next())) {
                    // Effects without a known product or SKU are skipped.
                    if ("N/A".equals(effectId.skuSetGuid) && "N/A".equals(effectId.productGuid)) {
                        continue;
                    }
                    builder.add(effectId);
                }
            }
            return builder.build();
        }).map(effectIds -> enabled ? ProductMappingUtility.mapEffectIds(effectIds) : effectIds).flattenAsObservable(Functions.identity()).concatMap(effectId -> {
            if (SkuSetUnit.isValidSkuSetId(effectId.skuSetGuid)) {
                return Observable.fromIterable(ApplyEffectUtility.getSkuSetProductIds(effectId));
            }
            return Observable.just(new ProductId(effectId));
        }).toList().observeOn(AndroidSchedulers.mainThread()).subscribe(productIds -> {
            Logger.debug("PhotoMakeupInternal", "[getProductIds] success.");
            productIdCallback2.onSuccess(productIds);
        }, e -> {
            if (e instanceof CanceledException) {
                Logger.info("PhotoMakeupInternal", "[getProductIds] task canceled.", e);
            }
            else {
                Logger.error("PhotoMakeupInternal", "[getProductIds] failed.", e);
                productIdCallback2.onFailure(e);
            }
        }));
    }
    
    /**
     * Repeated calls join the existing release task instead of starting a new one, and each
     * caller's callback still fires.
     */
    void release(final PhotoMakeup.ReleaseCallback releaseCallback) {
        PerfectLib.checkMainThread();
        if (this.releaseTask.get() != null) {
            Logger.debug("PhotoMakeupInternal", "Listen to existed release task.");
            this.listenToReleaseTask(releaseCallback);
            return;
        }
        // Cleanup runs once on io. It frees the buffer, drops the detected faces, disposes every
        // pipeline, releases modules, shuts down both executors and unregisters the instance.
        // Errors are logged and replaced by the normal value, so callbacks always fire.
        final Single<String> cache = Single.fromCallable(() -> {
            if (this.originalBuffer != null) {
                this.originalBuffer.release();
                this.originalBuffer = null;
            }
            this.faceDataList.clear();
            this.disposables.clear();
            releaseInstance();
            this.downloadExecutorService.shutdown();
            this.applyExecutorService.shutdown();
            PerfectLib.listeners.remove(this);
            return "PhotoMakeupInternal";
        }).subscribeOn(Schedulers.io()).onErrorReturn(e -> {
            Logger.error("PhotoMakeupInternal", "release failed", e);
            return "PhotoMakeupInternal";
        }).cache();
        // Two racing release calls both build a task, but only one is stored; listenToReleaseTask
        // reads the stored one, so both callers wait on the same cleanup.
        if (this.releaseTask.compareAndSet(null, cache)) {
            Logger.debug("PhotoMakeupInternal", "Ready to release instance.");
        }
        else {
            Logger.debug("PhotoMakeupInternal", "Already has release task");
        }
        this.listenToReleaseTask(releaseCallback);
    }
    
    /**
     * Per-instance analytics state: the SKU infos appended since the last completed render and the
     * look GUID stamped on each effect event.
     */
    private static final class EffectHistory
    {
        private final List<ApplyEffectUtility.ApplySkuInfo> effects;
        /**
         * Empty until a look is applied; recordEffect copies it into every event, and
         * clearAllEffects resets it.
         */
        private volatile String lookGuid;
        
        EffectHistory() {
            this.lookGuid = "";
            // Synchronized because appendSettings adds infos from io threads while createTaskGuard
            // reads and clears the list.
            this.effects = Collections.synchronizedList(new LinkedList<ApplyEffectUtility.ApplySkuInfo>());
        }
        
        /**
         * Sends a Looks try-on event for the photo editing page and stores the GUID for later
         * effect events.
         */
        private void recordLookGuid(final String lookGuid) {
            this.lookGuid = lookGuid;
            final BaseEvent event = new TryoutEvent(EventFeature.Looks, TryoutEvent.TryoutPage.PHOTO_EDITING);
            event.setLookGuid(lookGuid);
            event.build().send();
        }
        
        /**
         * Sends one try-on event for the info's beauty mode, tagged with the last recorded look
         * GUID and filled from the info's listeners.
         */
        private void recordEffect(final ApplyEffectUtility.ApplySkuInfo applySkuInfo) {
            final EventFeature eventFeature = applySkuInfo.getBeautyMode().getEventFeature();
            final BaseEvent event = new TryoutEvent(eventFeature, TryoutEvent.TryoutPage.PHOTO_EDITING);
            event.setLookGuid(this.lookGuid);
            BaseEvent.fillFromListeners(eventFeature, applySkuInfo.getListeners(), event);
            event.build().send();
        }
        
        public void resetLookGuid() {
            this.lookGuid = "";
        }
        
        void addEffect(final ApplyEffectUtility.ApplySkuInfo applySkuInfo) {
            this.effects.add(applySkuInfo);
        }
        
        void addEffects(final List<ApplyEffectUtility.ApplySkuInfo> list) {
            this.effects.addAll(list);
        }
        
        /**
         * Returns the live list; callers that iterate it must hold its lock, as createTaskGuard
         * does.
         */
        List<ApplyEffectUtility.ApplySkuInfo> getEffects() {
            return this.effects;
        }
        
        void clearEffects() {
            // Called after each completed render so the same infos are not recorded twice.
            this.effects.clear();
        }
    }
}
