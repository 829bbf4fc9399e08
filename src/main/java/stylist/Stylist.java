/*
 * Configures the makeup effects of the shared MakeupEngine from a MakeupState, and keeps caches of
 * the engine's results so that a pattern seen before is replayed rather than rebuilt. configure
 * and configureWithoutReset copy allFeatures, append the optional lip gloss and blur features, and
 * hand the list to a ConfigureStyleTask on a single-thread executor, returning futures at once.
 * runFeatures applies the features one after another. Each Feature reads its part of the request's
 * MakeupState and then does one of three things: it pushes settings to MakeupEngine, calls its own
 * disable when the setting is absent, or throws StylistException on invalid data. The cache maps
 * and the face art and mustache key maps live on the singleton across runs; the clear methods
 * empty them, and some of those methods also delete the files their values name.
 */
package stylist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Pair;

import app.concurrent.FutureUtils;
import app.core.SdkApplication;
import app.makeup.state.MakeupEngine;
import app.makeup.state.MakeupState;
import app.prefs.BitmapTransforms;
import app.prefs.BitmapUtils;
import app.prefs.CollectionUtils;
import app.prefs.FileUtils;
import app.prefs.Logger;
import app.thread.NamedThreadFactory;
import com.google.common.base.Preconditions;
import cache.BitmapCache;
import com.renvivel.perfectlib.jniproxy.Color2;
import com.renvivel.perfectlib.jniproxy.ColorVector;
import com.renvivel.perfectlib.jniproxy.FaceModelCacheVector;
import com.renvivel.perfectlib.jniproxy.FacePoint;
import com.renvivel.perfectlib.jniproxy.FacePointTriple;
import com.renvivel.perfectlib.jniproxy.FaceQuad;
import com.renvivel.perfectlib.jniproxy.IntVector;
import com.renvivel.perfectlib.jniproxy.UIFaceTattooColor;
import com.renvivel.perfectlib.makeupcam.camera.CameraHandler;
import com.renvivel.perfectlib.ymk.template.PanelDataCenter;
import com.renvivel.perfectlib.ymk.template.PatternTemplate;
import com.renvivel.perfectlib.ymk.template.TemplateBundle;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import graphics.BitmapLoader;
import graphics.RangeMath;
import makeup.pattern.BeautyFeature;
import makeup.pattern.MakeupData;
import com.google.common.collect.ForwardingMap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import makeup.render.EyebrowParams;
import makeup.render.HairDyeMode;
import makeup.render.LipstickRender;
import io.reactivex.schedulers.Schedulers;
import com.google.common.base.Joiner;
import trace.Tracer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import com.renvivel.perfectlib.ymk.template.TemplateResolver.PatternConfig;

/** Singleton that configures makeup features on the makeup engine and keeps their caches. */
public final class Stylist {
    /**
     * Evaluated once, when the class is initialized, from the application files directory.
     * clearGlobalCacheFiles deletes this whole tree and then recreates the reserved and temp
     * folders below it.
     */
    private static final String dataRootDir =
            SdkApplication.getFilesDirPath() + "/mcsdk/wig_offset_data";
    private static final String reservedDir = dataRootDir + "/reserved";
    public static final String tempDir = dataRootDir + "/temp";
    /**
     * Shared decode options whose preferred config is set to ARGB_8888 by the static block below.
     * They are package-visible, so any code in this package that decodes with them gets 32-bit
     * bitmaps.
     */
    static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    static {
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
    }

    /**
     * A single worker thread, so ConfigureStyleTasks from startConfigure run one at a time, in the
     * order they were submitted.
     */
    private static final Executor singleThreadExecutor =
            Executors.newSingleThreadExecutor(
                    NamedThreadFactory.newNumberedFactory("CONFIGURE_STYLE_EXECUTOR"));
    /**
     * The pool leaves one core free but never drops below one thread. For example, 8 processors
     * give 7 threads, and 1 processor gives max(1, 0) = 1 thread.
     */
    private static final Executor featureExecutor =
            Executors.newFixedThreadPool(
                    Math.max(1, Runtime.getRuntime().availableProcessors() - 1),
                    NamedThreadFactory.newNumberedFactory("CONFIGURE_FEATURE_EXECUTOR"));
    /**
     * Exposes the feature pool as an RxJava Scheduler so that Observable chains in this package
     * can run on those threads.
     */
    static final Scheduler configScheduler = Schedulers.from(featureExecutor);
    /**
     * Volatile because setActive may run on a different thread from the configure worker that
     * reads the flag. The lipstick, face art and eye sheen features pass its current value to the
     * engine when they apply.
     */
    private volatile boolean active;
    /**
     * Passed to the engine by ShadowFeature on every apply. The constructor starts it at 0, and
     * the value is not range-checked.
     */
    private volatile int detectedIrisRadius;
    /**
     * Stays null until it is assigned. releaseLoadedCaches deletes every path in every value, then
     * sets the field back to null, so a second call does nothing.
     */
    private Map<String, FaceModelCacheVector> loadedResultCache;

    private Map<String, Pair<String, String>> loadedPairCache;
    /**
     * Both pending fields are reset to null by clearPendingResult.
     */
    private FaceModelCacheVector pendingResult;
    private Pair<String, String> pendingPair;
    private int maxCacheSize = 50;

    /**
     * Eye shadow results from MakeupMaskFeature, keyed by the comma-joined list of layer pattern
     * ids. Each value holds file paths returned by the engine. clearAllCaches deletes those files;
     * clearFeatureCaches only drops the entries and leaves the files on disk.
     */
    private final Map<String, FaceModelCacheVector> makeupCache = new CacheMap<>();
    /**
     * Holds eyeliner results written by MaskFeature, keyed by pattern GUID. A hit lets MaskFeature
     * skip decoding masks and call setEyelinerFromCache.
     */
    private final Map<String, FaceModelCacheVector> faceArtCache = new CacheMap<>();
    /**
     * Holds eyelash results written by EyeMaskFeature, keyed by pattern GUID. A hit makes
     * EyeMaskFeature call setEyelashFromCache instead of decoding masks.
     */
    private final Map<String, FaceModelCacheVector> lipstickCache = new CacheMap<>();
    private final Map<String, FaceModelCacheVector> hairCache = new CacheMap<>();
    /**
     * Emptied by clearPendingResult and clearFeatureCaches without deleting files. Only
     * clearAllCaches deletes the paths it holds.
     */
    private final Map<String, FaceModelCacheVector> overlayCache = new CacheMap<>();
    /**
     * Left and right eye color result paths from EyeFeature, keyed by pattern GUID.
     * deletePairFiles removes both paths when clearAllCaches runs.
     */
    private final Map<String, Pair<String, String>> eyePairCache = new CacheMap<>();
    /**
     * Eyebrow results from EyebrowFeature. Only non-null results are stored, which matters because
     * the backing ConcurrentHashMap rejects null values.
     */
    private final Map<String, FaceModelCacheVector> eyebrowCache = new CacheMap<>();
    /**
     * ShadowFeature results: a single path plus a list of paths, keyed by pattern GUID.
     * deleteListPairFiles removes the single path and every path in the list.
     */
    private final Map<String, Pair<String, List<String>>> hairPairCache = new CacheMap<>();

    private boolean faceWidgetCacheValid = true;
    /**
     * Emptied by clearFeatureCaches. clearAllCaches also deletes each path its values hold before
     * emptying it.
     */
    private final Map<String, FaceModelCacheVector> hairWidgetCache = new CacheMap<>();
    private boolean hairWidgetCacheValid = true;
    private final Map<String, FaceModelCacheVector> hairMaskCache = new CacheMap<>();
    private boolean hairMaskCacheValid = true;
    private final Map<String, FaceModelCacheVector> blushCache = new CacheMap<>();
    private boolean blushCacheValid = true;
    private final Map<String, FaceModelCacheVector> foundationCache = new CacheMap<>();
    private boolean foundationCacheValid = true;
    private final Map<String, FaceModelCacheVector> highlightCache = new CacheMap<>();
    private boolean highlightCacheValid = true;

    // FACE_ART only
    private final List<String> faceArtGuids = new ArrayList<>();
    /**
     * The per-run key map handed to MakeupEngine.setFaceArt. configFaceArt treats any non-null
     * value under a mask key as already cached and sends a 1×1 placeholder in place of the real
     * image. resetCacheFor refills this map from faceArtGlobalCacheMap.
     */
    private final Map<String, String> faceArtCacheMap = new CacheMap<>();
    /**
     * Outlives resetCacheFor, and is emptied only by clearGlobalCacheFiles along with the files
     * under dataRootDir.
     */
    private final Map<String, String> faceArtGlobalCacheMap = new CacheMap<>();
    // MUSTACHE only
    private final List<String> mustacheGuids = new ArrayList<>();
    /**
     * The mustache counterpart of faceArtCacheMap. configFaceWidget reads it and passes it to
     * setFaceWidget, and resetCacheFor refills it from mustacheGlobalCacheMap.
     */
    private final Map<String, String> mustacheCacheMap = new CacheMap<>();
    private final Map<String, String> mustacheGlobalCacheMap = new CacheMap<>();

    private final Map<String, Object> stateG = new LinkedHashMap<>();
    private final Map<String, Object> stateH = new LinkedHashMap<>();
    private final Map<String, Object> stateI = new LinkedHashMap<>();
    private final Map<String, Object> stateJ = new LinkedHashMap<>();
    private final Map<String, Object> stateK = new LinkedHashMap<>();
    private final Map<String, Object> stateL = new LinkedHashMap<>();
    private boolean isPrepared = true;
    ///////////////////////////
    // FEATURE DECLARATIONS   //
    ///////////////////////////

    public final Feature makeupMaskFeature = new MakeupMaskFeature();
    /**
     * Each field's behaviour comes from the class it instantiates, not from its name. For example,
     * blushFeature is a FoundationFeature, and foundationFeature is a HairColorFeature that drives
     * the engine's double-eyelid calls.
     */
    public final Feature facePaintFeature = new FacePaintFeature();
    public final Feature intensityFeatureP = new HairLevelFeature();
    public final Feature intensityFeatureQ = new BrightnessFeature();
    public final Feature blurFeature = new BlurFeature();
    public final Feature intensityFeatureS = new CheekTintFeature();
    public final Feature intensityFeatureT = new LipGlossFeature();
    public final Feature intensityFeatureU = new WhiteningFeature();
    public final Feature intensityFeatureV = new SmoothnessFeature();
    public final Feature intensityFeatureW = new EyeSheenFeature();
    public final Feature simpleFeatureX = new SimpleToggleFeature();
    public final Feature boolToggleFeatureY = new BoolToggleFeature();
    public final Feature hairColorFeatureZ = new ShadowFeature();
    public final Feature foundationFeature = new HairColorFeature();
    public final Feature contourFeature = new ContourFeature();
    public final Feature blushFeature = new FoundationFeature();
    public final Feature eyeFeature = new EyeFeature();
    public final Feature eyebrowFeature = new EyebrowFeature();
    public final Feature noOpFeatureF = new NoOpFeatureP();
    public final Feature hairDyeFeature = new HairDyeFeature();
    public final Feature faceWidgetFeature = new FaceWidgetFeature();
    public final Feature eyeMaskFeature = new EyeMaskFeature();
    public final Feature maskFeature = new MaskFeature();
    public final Feature lipstickFeature = new LipstickFeature();
    public final Feature renderFeatureL = new NoOpFeatureG();
    public final Feature noOpFeatureM = new NoOpFeatureN();
    public final Feature noOpFeatureNn = new NoOpFeatureE();
    public final Feature noOpFeatureO = new NoOpFeatureW();
    public final Feature noOpFeatureP0 = new NoOpFeatureB();

    /**
     * Run order is list order, because runFeatures uses concatMap. Features absent from
     * allFeatures and from addOptionalFeatures, such as facePaintFeature or faceWidgetFeature, are
     * not run by configure or configureWithoutReset.
     */
    private final List<Feature> primaryFeatures =
            ImmutableList.of(
                    makeupMaskFeature,
                    maskFeature,
                    eyeMaskFeature,
                    lipstickFeature,
                    eyeFeature,
                    blushFeature,
                    contourFeature,
                    hairColorFeatureZ,
                    eyebrowFeature);

    private final List<Feature> hairDyeFeatures = ImmutableList.of(hairDyeFeature);

    /**
     * Must stay below primaryFeatures and hairDyeFeatures. Field initializers run in textual
     * order, so moving this line up would let buildFeatureList read those lists while they are
     * still null.
     */
    private final List<Feature> allFeatures = buildFeatureList();

    /**
     * Private so that InstanceHolder makes the only instance. Each step is wrapped in its own
     * Tracer section. The mkdirs results are not checked, so construction goes on even if the
     * folders can't be created. Creating reservedDir also creates dataRootDir as its parent.
     */
    private Stylist() {
        Tracer.Section trace = Tracer.begin("Stylist", " - construct Stylist");

        Tracer.Section _trace;

        _trace = Tracer.begin("Stylist", " - setDetectedIrisRadius");
        setDetectedIrisRadius(0);
        _trace.close();
        _trace = Tracer.begin("Stylist", " - new File(WIG_OFFSET_DATA_RESERVED_FOLDER).mkdirs");
        new File(reservedDir).mkdirs();
        _trace.close();
        _trace = Tracer.begin("Stylist", " - new File(WIG_OFFSET_DATA_TEMP_FOLDER).mkdirs");
        new File(tempDir).mkdirs();
        _trace.close();

        trace.close();
    }

    /**
     * The holder idiom defers construction, with its directory creation, to the first call. JVM
     * class initialization makes that single construction thread-safe.
     */
    public static Stylist getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public int getDetectedIrisRadius() {
        return detectedIrisRadius;
    }

    public void setDetectedIrisRadius(int detectedFacePathRadius) {
        detectedIrisRadius = detectedFacePathRadius;
    }

    /**
     * Builds an 11-entry immutable list: smoothness first, then the nine primary features in their
     * listed order, then hair dye.
     */
    private List<Feature> buildFeatureList() {
        ImmutableList.Builder<Feature> builder = ImmutableList.builder();
        builder.add(intensityFeatureV);
        builder.addAll(primaryFeatures);
        builder.addAll(hairDyeFeatures);
        return builder.build();
    }

    /**
     * Tolerates a null pair and null halves. Each non-null path is deleted recursively, so a path
     * may name a single file or a folder.
     */
    private static void deletePairFiles(Pair<String, String> result) {
        if (result == null) {
            return;
        }

        if (result.first != null) {
            FileUtils.deleteRecursive(new File(result.first));
        }

        if (result.second != null) {
            FileUtils.deleteRecursive(new File(result.second));
        }
    }

    /**
     * Like deletePairFiles, but the second half is a list, and each of its paths is deleted in
     * turn.
     */
    private static void deleteListPairFiles(Pair<String, List<String>> result) {
        if (result == null) {
            return;
        }

        if (result.first != null) {
            FileUtils.deleteRecursive(new File(result.first));
        }

        if (result.second != null) {
            for (String filePath : result.second) {
                FileUtils.deleteRecursive(new File(filePath));
            }
        }
    }

    /**
     * Returns a new Pair holding the same two String references. Strings are immutable, so the
     * cached entry can't be changed through the copy.
     */
    private static Pair<String, String> copyPair(Pair<String, String> source) {
        return source != null ? Pair.create(source.first, source.second) : null;
    }

    /**
     * Only the Pair is new: the returned pair refers to the same List as the cached one.
     */
    private static Pair<String, List<String>> copyListPair(Pair<String, List<String>> source) {
        return source != null ? Pair.create(source.first, source.second) : null;
    }

    /**
     * For FACE_ART and MUSTACHE, drops the collected mask keys and restores the session key map to
     * exactly the global map's contents, clearing before putAll. Every other feature is left
     * untouched.
     */
    private void resetCacheFor(BeautyFeature beautyFeature) {
        switch (beautyFeature) {
            case FACE_ART:
                faceArtGuids.clear();
                faceArtCacheMap.clear();
                faceArtCacheMap.putAll(faceArtGlobalCacheMap);
                break;
            case MUSTACHE:
                mustacheGuids.clear();
                mustacheCacheMap.clear();
                mustacheCacheMap.putAll(mustacheGlobalCacheMap);
                break;
            default:
                break;
        }
    }

    /**
     * Locale.US keeps the digits ASCII whatever the device locale is. For example, GUID "abc" with
     * index 2 gives "abc_2".
     */
    private static String buildMaskKey(MakeupData.FaceMask mask) {
        return String.format(Locale.US, "%s_%d", mask.getGuid(), mask.getIndex());
    }

    /**
     * Fills four parallel lists, one entry per mask of the pattern, so the same index in guids,
     * models, points and colors describes one mask. Lists passed in may already hold entries from
     * earlier patterns. On a decode failure, every bitmap in models is recycled, including earlier
     * patterns' bitmaps, then models and faceArtGuids are emptied and false is returned. guids,
     * points and colors keep what was added.
     */
    private static boolean configFaceArt(
            String patternId,
            Collection<String> guids,
            Collection<String> faceArtGuids,
            Map<String, String> cacheMap,
            Collection<Bitmap> models,
            Collection<Point> points,
            Collection<UIFaceTattooColor> colors) {
        List<MakeupData.FaceMask> masks = TemplateBundle.getFaceMasks(patternId);

        for (int i = 0; i < masks.size(); i++) {
            MakeupData.FaceMask mask = masks.get(i);
            // The key combines the GUID with the mask index, so two masks of one pattern never
            // share a cache slot.
            String guid = buildMaskKey(mask);

            guids.add(guid);
            faceArtGuids.add(guid);
            Bitmap model;
            // CacheMap.get returns null for a null key rather than throwing.
            if (cacheMap.get(guid) == null) {
                model =
                        BitmapLoader.load(
                                SdkApplication.getInstance(), mask.getImagePath());

                if (model == null) {
                    for (Bitmap bitmap : models) {
                        BitmapTransforms.recycleQuietly(bitmap);
                    }

                    models.clear();
                    faceArtGuids.clear();
                    Logger.warn("Stylist", "[configFaceArt] BitmapUtils.getBitmap failed. GUID: " + guid);
                    return false;
                }
            } else {
                // Already cached: a placeholder bitmap is enough.
                model = BitmapUtils.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
            }

            // Every mask gets a default UIFaceTattooColor, so no colour adjustment is applied to
            // face art.
            models.add(model);
            points.add(mask.getCenter());
            colors.add(new UIFaceTattooColor());
        }
        return true;
    }

    /**
     * Rebuilds faceArtGuids from scratch, then sorts the patterns by projection mode. Patterns
     * whose mode is YES are loaded into the tattoo lists. All others go into the face lists and
     * add one 3D flag each, so isProj3dPatterns holds one entry per pattern, not per mask. The
     * active flag is sent before setFaceArt is called.
     */
    private boolean configFaceArtGuids(List<String> patternIds) {
        Map<String, String> cacheMap = faceArtCacheMap;
        List<String> faceArtGuids = this.faceArtGuids;

        ArrayList<String> faceGuids = new ArrayList<>();
        ArrayList<Bitmap> faceModels = new ArrayList<>();
        ArrayList<Point> facePoints = new ArrayList<>();
        ArrayList<UIFaceTattooColor> faceColors = new ArrayList<>();
        List<Boolean> isProj3dPatterns = new ArrayList<>();

        ArrayList<String> tattooGuids = new ArrayList<>();
        ArrayList<Bitmap> tattooModels = new ArrayList<>();
        ArrayList<Point> tattooPoints = new ArrayList<>();
        ArrayList<UIFaceTattooColor> tattooColors = new ArrayList<>();

        faceArtGuids.clear();
        for (String patternId : patternIds) {
            MakeupData.Pattern2 pattern = TemplateBundle.getPattern(patternId);
            // A missing pattern ends the loop, not just this iteration. Later ids are skipped, but
            // the patterns loaded so far are still sent to the engine.
            if (pattern == null) {
                break;
            }

            switch (pattern.getProjectionMode()) {
                case YES:
                    if (!configFaceArt(
                            patternId,
                            tattooGuids,
                            faceArtGuids,
                            cacheMap,
                            tattooModels,
                            tattooPoints,
                            tattooColors)) {
                        // A failed load returns before either engine call, so the engine keeps its
                        // previous face art.
                        return false;
                    }
                    break;

                default:
                    isProj3dPatterns.add(pattern.getDimensionType().isThreeD());
                    if (!configFaceArt(
                            patternId,
                            faceGuids,
                            faceArtGuids,
                            cacheMap,
                            faceModels,
                            facePoints,
                            faceColors)) {
                        return false;
                    }
                    break;
            }
        }

        MakeupEngine.getInstance().setFaceArtActive(active);

        MakeupEngine.getInstance().setFaceArt(
                cacheMap, faceGuids, faceModels, facePoints, faceColors, isProj3dPatterns);
        return true;
    }

    /**
     * The mustache-map counterpart of configFaceArtGuids. For each pattern it records one 3D flag
     * from the template's dimension label, then, for each mask, a key, an image or a 1×1 ARGB
     * placeholder when the key is cached, a centre point and a tattoo colour. If any image fails
     * to decode, the bitmaps so far are recycled and false is returned without calling the engine.
     */
    private boolean configFaceWidget(List<String> patternIds, MakeupData.ColorValue color, int glitterIntensity) {
        ArrayList<Bitmap> 輸出蒙版陣列 = new ArrayList<>();
        ArrayList<Point> 中心點陣列 = new ArrayList<>();
        ArrayList<UIFaceTattooColor> 著色陣列 = new ArrayList<>();
        ArrayList<String> 輸出預設代碼陣列 = new ArrayList<>();
        List<Boolean> 是否使貼圖混色陣列 = new ArrayList<>();
        Map<String, String> 快取代碼 = mustacheCacheMap;
        List<String> 快取代碼陣列 = mustacheGuids;
        快取代碼陣列.clear();

        for (String 圖案代碼 : patternIds) {
            PatternTemplate 特效資料 = TemplateBundle.getPatternTemplate(圖案代碼);
            // As in configFaceArtGuids, an unknown pattern stops the loop and the masks collected
            // so far are still sent.
            if (特效資料 == null) {
                break;
            }

            是否使貼圖混色陣列.add(MakeupData.DimensionType.fromLabel(特效資料.getDimensionLabel()).isThreeD());

            List<MakeupData.FaceMask> 蒙版陣列 = TemplateBundle.getFaceMasks(圖案代碼);

            for (int i = 0; i < 蒙版陣列.size(); i++) {
                MakeupData.FaceMask 蒙版 = 蒙版陣列.get(i);
                String code = buildMaskKey(蒙版);

                輸出預設代碼陣列.add(code);
                快取代碼陣列.add(code);
                Bitmap bitmap;
                if (快取代碼.get(code) == null) {
                    bitmap = BitmapLoader.load(
                            SdkApplication.getInstance(), 蒙版.getImagePath());

                    if (bitmap == null) {
                        for (Bitmap b : 輸出蒙版陣列) {
                            BitmapTransforms.recycleQuietly(b);
                        }

                        輸出蒙版陣列.clear();
                        快取代碼陣列.clear();
                        Logger.warn("Stylist", "[configFaceWidget] BitmapUtils.getBitmap failed. GUID: " + code);
                        return false;
                    }
                } else {
                    bitmap = BitmapUtils.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                }

                輸出蒙版陣列.add(bitmap);
                中心點陣列.add(蒙版.getCenter());

                // A fresh colour object for each mask, with the same values for every mask,
                // because all of them are built from the one color argument.
                UIFaceTattooColor 著色 = new UIFaceTattooColor();

                // Adjustment is applied only when exactly eight values are present. Indices 0–2
                // are the R, G and B ratios, 3 is brightness, and 4–7 are the two old/new contrast
                // pairs. A null color, or any other length, leaves the colour non-adjustable.
                int[] 調色 = color == null ? null : color.getColorAdjustment();
                if (調色 != null && 調色.length == 8) {
                    著色.setColorAdjustable(true);
                    著色.setRRatio(調色[0]);
                    著色.setGRatio(調色[1]);
                    著色.setBRatio(調色[2]);
                    著色.setBrightness(調色[3]);
                    著色.setContrastFirstOldy(調色[4]);
                    著色.setContrastFirstNewy(調色[5]);
                    著色.setContrastSecondOldy(調色[6]);
                    著色.setContrastSecondNewy(調色[7]);

                    // The luminance parameter is set only inside the adjustable branch, so
                    // glitterIntensity has no effect when the adjustment array is missing.
                    著色.setLuminanceParameter(glitterIntensity);
                }

                著色陣列.add(著色);
            }
        }
        MakeupEngine.getInstance().setFaceWidget(快取代碼, 輸出預設代碼陣列, 輸出蒙版陣列, 中心點陣列, 著色陣列, 是否使貼圖混色陣列);

        return true;
    }

    /**
     * Copies at most maxSize leading entries and drops nulls, so the copy can be shorter than the
     * limit. For example, 5 entries with maxSize 3 and a null at index 1 give 2 entries. A null
     * source yields null.
     */
    private static FaceModelCacheVector copyResultLimited(FaceModelCacheVector source, long maxSize) {
        FaceModelCacheVector modelCacheVector = source != null ? new FaceModelCacheVector() : null;

        if (source != null) {
            for (int i = 0; i < Math.min(source.size(), maxSize); i++) {
                if (source.get(i) != null) {
                    modelCacheVector.add(source.get(i));
                }
            }
        }

        return modelCacheVector;
    }

    /**
     * Calls source.size() before anything else, so unlike copyResultLimited it needs a non-null
     * source.
     */
    private static FaceModelCacheVector copyResult(FaceModelCacheVector source) {
        return copyResultLimited(source, source.size());
    }

    /**
     * Deletes each non-null path in the vector recursively. The vector itself is left unchanged.
     */
    private static void deleteResultFiles(FaceModelCacheVector result) {
        if (result == null) {
            return;
        }

        for (int i = 0; i < result.size(); i++) {
            if (result.get(i) != null) {
                FileUtils.deleteRecursive(new File(result.get(i)));
            }
        }
    }

    /**
     * Drops overlay entries without deleting their files and forgets both pending values.
     */
    public void clearPendingResult() {
        overlayCache.clear();
        pendingResult = null;
        pendingPair = null;
    }

    /**
     * Forgets every feature cache entry but leaves the files on disk; clearAllCaches is the
     * variant that deletes them. It then resets the face art and mustache key maps to their global
     * contents.
     */
    public void clearFeatureCaches() {
        makeupCache.clear();
        faceArtCache.clear();
        lipstickCache.clear();
        overlayCache.clear();
        hairCache.clear();
        eyePairCache.clear();
        eyebrowCache.clear();
        hairPairCache.clear();

        hairWidgetCache.clear();
        hairMaskCache.clear();
        blushCache.clear();
        foundationCache.clear();
        highlightCache.clear();

        resetCacheFor(BeautyFeature.FACE_ART);
        resetCacheFor(BeautyFeature.MUSTACHE);
    }

    /**
     * Copies each field to a local before looping. After the files are deleted the field is
     * nulled, which also lets a repeated call return without doing anything.
     */
    public void releaseLoadedCaches() {
        Map<String, FaceModelCacheVector> loadedResultCache = this.loadedResultCache;

        if (loadedResultCache != null) {
            for (Map.Entry<String, FaceModelCacheVector> entry : loadedResultCache.entrySet()) {
                deleteResultFiles(entry.getValue());
            }

            this.loadedResultCache = null;
        }

        Map<String, Pair<String, String>> loadedPairCache = this.loadedPairCache;

        if (loadedPairCache != null) {
            for (Map.Entry<String, Pair<String, String>> entry : loadedPairCache.entrySet()) {
                deletePairFiles(entry.getValue());
            }

            this.loadedPairCache = null;
        }
    }

    /**
     * For each cache, the files are deleted first, because the paths are read from the entries
     * that clear() then removes. The face art and mustache key maps are not touched here.
     */
    public void clearAllCaches() {
        for (Map.Entry<String, FaceModelCacheVector> entry : makeupCache.entrySet()) {
            deleteResultFiles(entry.getValue());
        }
        makeupCache.clear();

        for (Map.Entry<String, FaceModelCacheVector> entry : faceArtCache.entrySet()) {
            deleteResultFiles(entry.getValue());
        }
        faceArtCache.clear();

        for (Map.Entry<String, FaceModelCacheVector> entry : lipstickCache.entrySet()) {
            deleteResultFiles(entry.getValue());
        }
        lipstickCache.clear();

        for (Map.Entry<String, FaceModelCacheVector> entry : overlayCache.entrySet()) {
            deleteResultFiles(entry.getValue());
        }
        overlayCache.clear();

        for (Map.Entry<String, FaceModelCacheVector> entry : hairCache.entrySet()) {
            deleteResultFiles(entry.getValue());
        }
        hairCache.clear();

        for (Map.Entry<String, Pair<String, String>> entry : eyePairCache.entrySet()) {
            deletePairFiles(entry.getValue());
        }
        eyePairCache.clear();

        for (Map.Entry<String, FaceModelCacheVector> entry : eyebrowCache.entrySet()) {
            deleteResultFiles(entry.getValue());
        }
        eyebrowCache.clear();

        for (Map.Entry<String, Pair<String, List<String>>> entry : hairPairCache.entrySet()) {
            deleteListPairFiles(entry.getValue());
        }
        hairPairCache.clear();

        for (Map.Entry<String, FaceModelCacheVector> 輸出記錄 : hairWidgetCache.entrySet()) {
            deleteResultFiles(輸出記錄.getValue());
        }
        hairWidgetCache.clear();

        for (Map.Entry<String, FaceModelCacheVector> 輸出記錄 : hairMaskCache.entrySet()) {
            deleteResultFiles(輸出記錄.getValue());
        }
        hairMaskCache.clear();

        for (Map.Entry<String, FaceModelCacheVector> 輸出記錄 : blushCache.entrySet()) {
            deleteResultFiles(輸出記錄.getValue());
        }
        blushCache.clear();

        for (Map.Entry<String, FaceModelCacheVector> 輸出記錄 : foundationCache.entrySet()) {
            deleteResultFiles(輸出記錄.getValue());
        }
        foundationCache.clear();
    }

    /**
     * Deletes the whole data tree and then recreates the reserved and temp folders, so code that
     * writes into tempDir still finds it. Only the global key maps are cleared. The session maps
     * keep their keys until resetCacheFor runs.
     */
    public void clearGlobalCacheFiles() {
        Tracer.Section trace = Tracer.begin("Stylist", " - clearGlobalCacheFiles");

        Tracer.Section _trace;

        _trace = Tracer.begin("Stylist", " - FileUtils.deleteRecursive");
        FileUtils.deleteRecursive(new File(dataRootDir));
        _trace.close();
        _trace = Tracer.begin("Stylist", " - new File(WIG_OFFSET_DATA_RESERVED_FOLDER).mkdirs");
        new File(reservedDir).mkdirs();
        _trace.close();
        _trace = Tracer.begin("Stylist", " - new File(WIG_OFFSET_DATA_TEMP_FOLDER).mkdirs");
        new File(tempDir).mkdirs();
        _trace.close();

        _trace = Tracer.begin("Stylist", " - faceArtGlobalCacheMap.clear");
        faceArtGlobalCacheMap.clear();
        _trace.close();
        _trace = Tracer.begin("Stylist", " - faceWidgetGlobalCacheMap.clear");
        mustacheGlobalCacheMap.clear();
        _trace.close();

        trace.close();
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Only the flag changes. Engine state set earlier keeps the old value until the next configure
     * run, when the features read active again.
     */
    public void setActive(boolean active) {
        if (this.active == active) {
            return;
        }

        this.active = active;
    }

    /**
     * Appends after the hair dye feature, so lip gloss and blur run last.
     */
    private void addOptionalFeatures(CameraHandler.FeatureOptions features, Collection<Feature> out) {
        if (features.lipGlossEnabled) {
            out.add(intensityFeatureT);
        }

        if (features.blurEnabled) {
            out.add(blurFeature);
        }
    }

    /**
     * Clears the engine listener first, then does the same work as configureWithoutReset. The work
     * itself runs later on the configure thread, so the listener reset happens before any feature
     * applies.
     */
    public ResultFutures configure(StylistRequest request, CameraHandler.FeatureOptions features) {
        MakeupEngine.getInstance().setListener(null);

        ArrayList<Feature> taskList = Lists.newArrayList(allFeatures);
        addOptionalFeatures(features, taskList);
        return startConfigure(request, taskList);
    }

    /**
     * Copies allFeatures so that adding the optional features never touches the shared immutable
     * list.
     */
    public ResultFutures configureWithoutReset(StylistRequest request, CameraHandler.FeatureOptions features) {
        ArrayList<Feature> taskList = Lists.newArrayList(allFeatures);
        addOptionalFeatures(features, taskList);
        return startConfigure(request, taskList);
    }

    /**
     * Renders the request's makeup state over the request's image, keeping the engine listener.
     */
    public ResultFutures applyEffect(StylistRequest request, CameraHandler.FeatureOptions features) {
        return configureWithoutReset(request, features);
    }

    /**
     * Renders a look: like applyEffect, but the engine listener is cleared first.
     */
    public ResultFutures applyLook(StylistRequest request, CameraHandler.FeatureOptions features) {
        return configure(request, features);
    }

    /**
     * Returns before any feature runs. The futures are handed to the queued ConfigureStyleTask and
     * reach callers typed as ListenableFuture, so completing them is left to the task. The
     * exception object is made here on the calling thread and passed along.
     */
    private static ResultFutures startConfigure(StylistRequest request, Iterable<Feature> features) {
        SettableFuture<BeautifierSetting> requestFuture = SettableFuture.create();
        SettableFuture<Observable<Integer>> progressFuture = SettableFuture.create();
        ResultFutures resultFutures = new ResultFutures(requestFuture, progressFuture);
        StylistException error = new StylistException("Error occurred.");

        singleThreadExecutor.execute(
                new ConfigureStyleTask(
                        request, requestFuture, features, error, progressFuture));
        return resultFutures;
    }

    /**
     * concatMap maps each feature through EffectApplyFunction and subscribes to each result only
     * after the previous one completes, so features apply strictly one at a time in iteration
     * order. FutureUtils.waitFor blocks the calling thread until the collected list is ready.
     */
    static void runFeatures(
            Iterable<Feature> features, StylistRequest stylistRequest, StylistException error) {
        FutureUtils.waitFor(
                Observable.fromIterable(features)
                        .concatMap(new EffectApplyFunction(stylistRequest, error))
                        .toList()
                        .toFuture());
    }

    /**
     * Across the implementations shown, apply either configures the engine, calls disable when the
     * request has no setting for the feature, or throws StylistException when the setting is
     * present but invalid.
     */
    public interface Feature {
        void apply(StylistRequest request);

        void disable();
    }

    /**
     * Face widget settings come from the colour map: the guid list is passed to configFaceWidget
     * as pattern ids. The first guid's colour and its intensity are used for every mask, as the
     * tint and as the glitter level. A missing map or empty pattern GUID disables the widget; an
     * empty guid list throws.
     */
    private final class FaceWidgetFeature extends BaseFeature {
        @Override
        public void disable() {
            MakeupEngine.getInstance().disableFaceWidget();
        }

        @Override
        public void apply(StylistRequest request) {
            MakeupState.ColorMapSetting 輸入設定 = request.makeupState.getColorMap();
            if (輸入設定 == null) {
                disable();
                return;
            }

            if (TextUtils.isEmpty(輸入設定.getPatternGuid())) {
                disable();
                return;
            }

            List<String> 色彩代碼陣列 = 輸入設定.getGuids();
            if (色彩代碼陣列.isEmpty()) {
                throw new StylistException("guid list can't be empty");
            }

            MakeupData.ColorValue 色彩 = 輸入設定.getColorFor(色彩代碼陣列.get(0));
            int glitterIntensity = 色彩.getIntensity();

            if (!configFaceWidget(色彩代碼陣列, 色彩, glitterIntensity)) {
                throw new StylistException("config face widget failed");
            }
        }
    }

    /**
     * apply does nothing. disable is not overridden along the RenderFeature chain, so calling it
     * throws the BaseFeature exception.
     */
    private final class NoOpFeatureP extends RenderFeature {
        @Override
        public void apply(StylistRequest request) {}
    }

    /**
     * Eyelash setup. The base quad comes from the first mask's four corners. Each pattern config
     * is sent by edge mode and side. The masks are then sent through the engine, or replayed from
     * lipstickCache when this pattern GUID was seen before. A new result is cached only after
     * getLastError reports NONE.
     */
    private final class EyeMaskFeature extends RenderFeature {
        @Override
        public void disable() {
            MakeupEngine.getInstance().disableEyelash();
        }

        @Override
        public void apply(StylistRequest request) {
            MakeupState.MakeupSetting 輸入設定 = request.makeupState.getEyelash();

            // No setting, or no palette, means the eyelash is switched off rather than treated as
            // an error.
            if (輸入設定 == null) {
                disable();
                return;
            }

            if (TextUtils.isEmpty(輸入設定.getPaletteGuid())) {
                disable();
                return;
            }

            String 圖案代碼 = 輸入設定.getPatternGuid();

            if (圖案代碼 == null) {
                throw new StylistException("patternGuid can't be null");
            }

            // Only the first mask's corners form the quad, so a list with one mask is enough to
            // pass this check.
            List<MakeupData.FaceMask> 蒙版陣列 = TemplateBundle.getFaceMasks(圖案代碼);

            if (蒙版陣列 == null || 蒙版陣列.size() < 1) {
                throw new StylistException("maskList can't be null or empty");
            }

            MakeupData.ColorValue 使用者輸入色彩 = 輸入設定.getColor();

            if (使用者輸入色彩 == null) {
                throw new StylistException("color can't be null");
            }

            Color2 混色 = new Color2();
            混色.setRLevel(使用者輸入色彩.getRed());
            混色.setGLevel(使用者輸入色彩.getGreen());
            混色.setBLevel(使用者輸入色彩.getBlue());

            FaceQuad 四邊座標 = new FaceQuad();

            FacePoint 點1 = new FacePoint();
            點1.setX(蒙版陣列.get(0).getLeftTop().x);
            點1.setY(蒙版陣列.get(0).getLeftTop().y);

            FacePoint 點2 = new FacePoint();
            點2.setX(蒙版陣列.get(0).getLeftBottom().x);
            點2.setY(蒙版陣列.get(0).getLeftBottom().y);

            FacePoint 點3 = new FacePoint();
            點3.setX(蒙版陣列.get(0).getRightTop().x);
            點3.setY(蒙版陣列.get(0).getRightTop().y);

            FacePoint 點4 = new FacePoint();
            點4.setX(蒙版陣列.get(0).getRightBottom().x);
            點4.setY(蒙版陣列.get(0).getRightBottom().y);

            四邊座標.setLeftTop(點1);
            四邊座標.setLeftBottom(點2);
            四邊座標.setRightTop(點3);
            四邊座標.setRightBottom(點4);

            List<PatternConfig> 特效設定陣列 = TemplateBundle.getPatternConfigs(圖案代碼);

            // A single config is mirrored to the other side with zero alpha.
            boolean isSingle = (特效設定陣列.size() == 1);

            // Each config builds its own four-corner quad and image. LEFT and RIGHT route by UPPER
            // or LOWER side; any other edge mode uses the Both setters. Example: a single
            // LEFT/UPPER config with alpha 80 sets LeftUpper to 80, and RightUpper and RightLower
            // to 0.
            if (特效設定陣列.size() >= 1) {
                for (int i = 0; i < 特效設定陣列.size(); i++) {
                    FaceQuad 四邊座標2 = new FaceQuad();
                    FacePoint lt = new FacePoint();
                    lt.setX(特效設定陣列.get(i).getLeftTop().x);
                    lt.setY(特效設定陣列.get(i).getLeftTop().y);
                    FacePoint 左下 = new FacePoint();
                    左下.setX(特效設定陣列.get(i).getLeftBottom().x);
                    左下.setY(特效設定陣列.get(i).getLeftBottom().y);
                    FacePoint rt = new FacePoint();
                    rt.setX(特效設定陣列.get(i).getRightTop().x);
                    rt.setY(特效設定陣列.get(i).getRightTop().y);
                    FacePoint 右下 = new FacePoint();
                    右下.setX(特效設定陣列.get(i).getRightBottom().x);
                    右下.setY(特效設定陣列.get(i).getRightBottom().y);

                    四邊座標2.setLeftTop(lt);
                    四邊座標2.setLeftBottom(左下);
                    四邊座標2.setRightTop(rt);
                    四邊座標2.setRightBottom(右下);

                    int 透明度 = 特效設定陣列.get(i).getAlpha();
                    int 融合模式 = PatternConfig.toNativeBlendMode(特效設定陣列.get(i).getBlendMode());
                    Bitmap bitmap2 = BitmapLoader.load(
                            SdkApplication.getInstance(),
                            特效設定陣列.get(i).getImagePath());

                    if (特效設定陣列.get(i).getEdgeMode()
                            == PatternConfig.EdgeMode.LEFT) {
                        if (特效設定陣列.get(i).getPatternSide() == PatternConfig.PatternSide.UPPER) {
                            MakeupEngine.getInstance().setEyelashPatternLeftUpper(透明度, 融合模式, bitmap2, 四邊座標2);
                        } else if (特效設定陣列.get(i).getPatternSide()
                                == PatternConfig.PatternSide.LOWER) {
                            MakeupEngine.getInstance().setEyelashPatternLeftLower(透明度, 融合模式, bitmap2, 四邊座標2);
                        }

                        if (isSingle) {
                            MakeupEngine.getInstance().setEyelashPatternRightUpper(0, 融合模式, bitmap2, 四邊座標2);
                            MakeupEngine.getInstance().setEyelashPatternRightLower(0, 融合模式, bitmap2, 四邊座標2);
                        }
                    } else if (特效設定陣列.get(i).getEdgeMode() == PatternConfig.EdgeMode.RIGHT) {
                        if (特效設定陣列.get(i).getPatternSide() == PatternConfig.PatternSide.UPPER) {
                            MakeupEngine.getInstance().setEyelashPatternRightUpper(透明度, 融合模式, bitmap2, 四邊座標2);
                        } else if (特效設定陣列.get(i).getPatternSide()
                                == PatternConfig.PatternSide.LOWER) {
                            MakeupEngine.getInstance().setEyelashPatternRightLower(透明度, 融合模式, bitmap2, 四邊座標2);
                        }

                        if (isSingle) {
                            MakeupEngine.getInstance().setEyelashPatternLeftUpper(0, 融合模式, bitmap2, 四邊座標2);
                            MakeupEngine.getInstance().setEyelashPatternLeftLower(0, 融合模式, bitmap2, 四邊座標2);
                        }
                    } else {
                        if (特效設定陣列.get(i).getPatternSide()
                                == PatternConfig.PatternSide.UPPER) {
                            MakeupEngine.getInstance().setEyelashPatternBothUpper(透明度, 融合模式, bitmap2, 四邊座標2);
                        } else if (特效設定陣列.get(i).getPatternSide()
                                == PatternConfig.PatternSide.LOWER) {
                            MakeupEngine.getInstance().setEyelashPatternBothLower(透明度, 融合模式, bitmap2, 四邊座標2);
                        }
                    }
                }
            }

            // A hit skips mask decoding. The cached vector is copied before the engine gets it, so
            // the map's entry is not handed over.
            if (lipstickCache.get(圖案代碼) != null) {
                FaceModelCacheVector result =
                        copyResult(lipstickCache.get(圖案代碼));

                MakeupEngine.getInstance()
                        .setEyelashFromCache(
                                輸入設定.getIntensity(),
                                混色,
                                result,
                                四邊座標,
                                圖案代碼,
                                特效設定陣列.size());
            } else {
                List<Bitmap> bms = new ArrayList<>();
                Bitmap 上眼線 = null;
                Bitmap 下眼線 = null;

                // Masks are sorted by position: UPPER or NONE go to the upper slot, LOWER to the
                // lower slot. A later mask overwrites an earlier one in the same slot, and masks
                // that fail to decode are skipped.
                for (int i = 0; i < 蒙版陣列.size(); i++) {
                    Bitmap tmp =
                            BitmapLoader.load(
                                    SdkApplication.getInstance(),
                                    蒙版陣列.get(i).getImagePath());

                    if (tmp != null) {
                        if (蒙版陣列.get(i).getPosition()
                                == MakeupData.FaceMask.MaskPosition.UPPER || 蒙版陣列.get(i).getPosition() == MakeupData.FaceMask.MaskPosition.NONE) {
                            上眼線 = tmp;
                        }

                        if (蒙版陣列.get(i).getPosition() == MakeupData.FaceMask.MaskPosition.LOWER) {
                            下眼線 = tmp;
                        }
                    }
                }

                if (上眼線 == null && 下眼線 == null) {
                    throw new StylistException("upperMask or lowerMask can't be null");
                }

                // Upper comes before lower in the list. If only one exists, the list has a single
                // bitmap.
                if (上眼線 != null) {
                    bms.add(上眼線);
                }

                if (下眼線 != null) {
                    bms.add(下眼線);
                }

                FaceModelCacheVector result =
                        MakeupEngine.getInstance()
                                .setEyelash(
                                        輸入設定.getIntensity(),
                                        混色,
                                        bms,
                                        四邊座標,
                                        圖案代碼,
                                        特效設定陣列.size());
                // An engine error throws before caching, so the next apply retries the full path
                // instead of replaying a bad result.
                if (MakeupEngine.getInstance().getLastError()
                        != MakeupEngine.ErrorCode.NONE) {
                    throw new StylistException("dump cache failed");
                }
                lipstickCache.put(圖案代碼, result);
            }
        }
    }

    /**
     * Eyeliner setup, with the same structure as EyeMaskFeature but without per-side upper/lower
     * setters or zero-alpha mirroring, and with results cached in faceArtCache. Configs whose edge
     * mode is not LEFT, RIGHT or BOTH are skipped.
     */
    private final class MaskFeature extends RenderFeature {
        @Override
        public void disable() {
            MakeupEngine.getInstance().disableEyeliner();
        }

        @Override
        public void apply(StylistRequest request) {
            MakeupState.MakeupSetting 輸入設定 = request.makeupState.getEyeLiner();

            if (輸入設定 == null) {
                disable();
                return;
            }

            if (TextUtils.isEmpty(輸入設定.getPaletteGuid())) {
                disable();
                return;
            }

            String 圖案代碼 = 輸入設定.getPatternGuid();

            if (圖案代碼 == null) {
                throw new StylistException("patternGuid can't be null");
            }

            List<MakeupData.FaceMask> 蒙版陣列 = TemplateBundle.getFaceMasks(圖案代碼);

            if (蒙版陣列 == null || 蒙版陣列.size() < 1) {
                throw new StylistException("maskList can't be null or empty");
            }

            MakeupData.ColorValue 使用者輸入色彩 = 輸入設定.getColor();

            if (使用者輸入色彩 == null) {
                throw new StylistException("color can't be null");
            }

            Color2 混色 = new Color2();
            混色.setRLevel(使用者輸入色彩.getRed());
            混色.setGLevel(使用者輸入色彩.getGreen());
            混色.setBLevel(使用者輸入色彩.getBlue());

            FaceQuad 四邊座標 = new FaceQuad();

            FacePoint 點1 = new FacePoint();
            點1.setX(蒙版陣列.get(0).getLeftTop().x);
            點1.setY(蒙版陣列.get(0).getLeftTop().y);

            FacePoint 點2 = new FacePoint();
            點2.setX(蒙版陣列.get(0).getLeftBottom().x);
            點2.setY(蒙版陣列.get(0).getLeftBottom().y);

            FacePoint 點3 = new FacePoint();
            點3.setX(蒙版陣列.get(0).getRightTop().x);
            點3.setY(蒙版陣列.get(0).getRightTop().y);

            FacePoint 點4 = new FacePoint();
            點4.setX(蒙版陣列.get(0).getRightBottom().x);
            點4.setY(蒙版陣列.get(0).getRightBottom().y);

            四邊座標.setLeftTop(點1);
            四邊座標.setLeftBottom(點2);
            四邊座標.setRightTop(點3);
            四邊座標.setRightBottom(點4);

            List<PatternConfig> 特效設定陣列 = TemplateBundle.getPatternConfigs(圖案代碼);

            if (特效設定陣列 != null && 特效設定陣列.size() >= 1) {
                for (int i = 0; i < 特效設定陣列.size(); i++) {
                    FaceQuad 四邊座標2 = new FaceQuad();
                    FacePoint lt = new FacePoint();
                    lt.setX(特效設定陣列.get(i).getLeftTop().x);
                    lt.setY(特效設定陣列.get(i).getLeftTop().y);
                    FacePoint 左下 = new FacePoint();
                    左下.setX(特效設定陣列.get(i).getLeftBottom().x);
                    左下.setY(特效設定陣列.get(i).getLeftBottom().y);
                    FacePoint rt = new FacePoint();
                    rt.setX(特效設定陣列.get(i).getRightTop().x);
                    rt.setY(特效設定陣列.get(i).getRightTop().y);
                    FacePoint 右下 = new FacePoint();
                    右下.setX(特效設定陣列.get(i).getRightBottom().x);
                    右下.setY(特效設定陣列.get(i).getRightBottom().y);

                    四邊座標2.setLeftTop(lt);
                    四邊座標2.setLeftBottom(左下);
                    四邊座標2.setRightTop(rt);
                    四邊座標2.setRightBottom(右下);

                    int 透明度 = 特效設定陣列.get(i).getAlpha();
                    int 融合模式 = PatternConfig.toNativeBlendMode(特效設定陣列.get(i).getBlendMode());
                    Bitmap bitmap2 = BitmapLoader.load(
                            SdkApplication.getInstance(),
                            特效設定陣列.get(i).getImagePath());

                    if (特效設定陣列.get(i).getEdgeMode()
                            == PatternConfig.EdgeMode.LEFT) {
                        MakeupEngine.getInstance().setEyelinerPatternLeft(透明度, 融合模式, bitmap2, 四邊座標2);
                    } else if (特效設定陣列.get(i).getEdgeMode() == PatternConfig.EdgeMode.RIGHT) {
                        MakeupEngine.getInstance().setEyelinerPatternRight(透明度, 融合模式, bitmap2, 四邊座標2);
                    } else if (特效設定陣列.get(i).getEdgeMode() == PatternConfig.EdgeMode.BOTH) {
                        MakeupEngine.getInstance().setEyelinerPatternBoth(透明度, 融合模式, bitmap2, 四邊座標2);
                    }
                }
            }

            // A null config list skips the loop above but stops here, before any cache lookup or
            // mask load, because the config count is needed below.
            Preconditions.checkNotNull(特效設定陣列);

            if (faceArtCache.get(圖案代碼) != null) {
                FaceModelCacheVector result =
                        copyResult(faceArtCache.get(圖案代碼));

                MakeupEngine.getInstance()
                        .setEyelinerFromCache(
                                輸入設定.getIntensity(),
                                混色,
                                result,
                                四邊座標,
                                圖案代碼,
                                特效設定陣列.size());
            } else {
                List<Bitmap> bms = new ArrayList<>();
                Bitmap 上眼線 = null;
                Bitmap 下眼線 = null;

                for (int i = 0; i < 蒙版陣列.size(); i++) {
                    Bitmap tmp =
                            BitmapLoader.load(
                                    SdkApplication.getInstance(),
                                    蒙版陣列.get(i).getImagePath());

                    // As in EyeMaskFeature, UPPER or NONE fill the upper slot, LOWER the lower
                    // slot, and the last decoded mask of each slot wins.
                    if (tmp != null) {
                        if (蒙版陣列.get(i).getPosition()
                                == MakeupData.FaceMask.MaskPosition.UPPER || 蒙版陣列.get(i).getPosition() == MakeupData.FaceMask.MaskPosition.NONE) {
                            上眼線 = tmp;
                        }

                        if (蒙版陣列.get(i).getPosition() == MakeupData.FaceMask.MaskPosition.LOWER) {
                            下眼線 = tmp;
                        }
                    }
                }

                if (上眼線 == null && 下眼線 == null) {
                    throw new StylistException("upperMask or lowerMask can't be null");
                }

                if (上眼線 != null) {
                    bms.add(上眼線);
                }

                if (下眼線 != null) {
                    bms.add(下眼線);
                }

                FaceModelCacheVector result =
                        MakeupEngine.getInstance()
                                .setEyeliner(
                                        輸入設定.getIntensity(),
                                        混色,
                                        bms,
                                        四邊座標,
                                        圖案代碼,
                                        特效設定陣列.size());
                // The result is cached only after the engine reports no error, so a failed run is
                // retried from scratch next time.
                if (MakeupEngine.getInstance().getLastError()
                        != MakeupEngine.ErrorCode.NONE) {
                    throw new StylistException("dump cache failed");
                }
                faceArtCache.put(圖案代碼, result);
            }
        }
    }

    /**
     * Chooses the engine call by colour count. One colour calls setLipstick; two colours call
     * setTwoColorLipstick with ratio and feather from the style. Any other count, including zero,
     * makes no engine call and does not disable, so the engine keeps its previous lipstick.
     */
    private final class LipstickFeature extends RenderFeature {
        @Override
        public void disable() {
            MakeupEngine.getInstance().disableLipstick();
        }

        @Override
        public void apply(StylistRequest request) {
            MakeupState.LipStickSetting 輸入設定 = request.makeupState.getLipStick();

            if (輸入設定 == null) {
                disable();
                return;
            }

            if (TextUtils.isEmpty(輸入設定.getPaletteGuid())) {
                disable();
                return;
            }

            String 圖案代碼 = 輸入設定.getPatternGuid();
            if (圖案代碼 == null) {
                throw new StylistException("patternGuid can't be null");
            }

            MakeupData.Pattern2 圖案 = TemplateBundle.getPattern(圖案代碼);
            if (圖案 == null) {
                throw new StylistException("pattern can't be null, patternGUID=" + 圖案代碼);
            }

            // A pattern without lipstick info falls back to the NONE type's render.
            List<MakeupData.ColorValue> 色彩 = 輸入設定.getColors();
            LipstickRender render =
                    圖案.getLipstickInfo() != null ?
                            圖案.getLipstickInfo().getType().getRender()
                            : MakeupData.LipstickType.NONE.getRender();

            if (色彩.size() == 1) {

                int 透明度 = 輸入設定.getIntensity();
                int alpha = 色彩.get(0).getAlpha();

                MakeupEngine.getInstance()
                        .setLipstick(
                                透明度,
                                active,
                                render,
                                alpha,
                                色彩.get(0).getGlossLevel(),
                                色彩.get(0).getShineLevel(),
                                輸入設定.getLevel(),
                                輸入設定.getSecondaryLevel());
            } else if (色彩.size() == 2) {
                int 透明度 = 輸入設定.getIntensity();
                // The preset is looked up by palette GUID and must exist, even when a custom style
                // overrides it, because the blend type below always comes from the preset.
                MakeupData.StyleInfo 預設樣式 = TemplateBundle.getStyleInfo(輸入設定.getPaletteGuid());
                if (預設樣式 == null) {
                    Logger.error("Stylist", "LipStickFeature#Configure lipstickStyle is null.", new Throwable("lipstickStyle is null."));
                    throw new StylistException("lipstickStyle can't be null");
                }
                // A custom style, when present, overrides the preset values.
                MakeupData.StyleInfo 客製版樣式 = null;
                if (!TextUtils.isEmpty(輸入設定.getCustomStyleGuid())) {
                    客製版樣式 = TemplateBundle.getCustomStyleInfo(輸入設定.getCustomStyleGuid());
                }
                // For example, a custom style with ratio 60 beside a preset with ratio 40 sends
                // 60. If the custom GUID is empty or unresolved, the preset's 40 is sent.
                int 比例 = (客製版樣式 != null) ? 客製版樣式.getRatio() : 預設樣式.getRatio();
                int 小睫毛 = (客製版樣式 != null) ? 客製版樣式.getFeather() : 預設樣式.getFeather();
                int alpha = 色彩.get(0).getAlpha();
                int alpha1 = 色彩.get(1).getAlpha();

                MakeupEngine.getInstance()
                        .setTwoColorLipstick(
                                透明度,
                                比例,
                                小睫毛,
                                active,
                                render,
                                預設樣式.getBlendType().toNativeValue(),
                                alpha,
                                alpha1,
                                色彩.get(0).getGlossLevel(),
                                色彩.get(1).getGlossLevel(),
                                色彩.get(0).getShineLevel(),
                                色彩.get(1).getShineLevel(),
                                輸入設定.getLevel(),
                                輸入設定.getSecondaryLevel());
            }
        }
    }

    /**
     * Eye shadow built from layers. Each layer names a pattern and a mask index, and the picked
     * masks, one per colour at most, are sent with per-mask eye sides and per-colour values.
     * Results are cached under the joined pattern list, so the same layer patterns replay through
     * setEyeShadowFromCache.
     */
    final class MakeupMaskFeature extends RenderFeature {
        /**
         * Appends one entry to each of three parallel vectors, so index i in colors, alphaProgress
         * and renderType all describe colour i.
         */
        private void addColorEntry(
                ColorVector colors,
                IntVector alphaProgress,
                IntVector renderType,
                MakeupData.ColorValue color) {
            Color2 model = new Color2();
            model.setRLevel(color.getRed());
            model.setGLevel(color.getGreen());
            model.setBLevel(color.getBlue());
            colors.add(model);
            alphaProgress.add(color.getIntensity());
            renderType.add(color.getRenderType());
        }

        @Override
        public void apply(StylistRequest request) {
            String patternId;
            MakeupState makeupState = request.makeupState;

            if (makeupState.getEyeShadow() == null) {
                disable();
                return;
            }

            patternId = makeupState.getEyeShadow().getPatternGuid();

            // Either an empty palette or an empty pattern disables the shadow; an empty colour
            // list throws instead.
            if (TextUtils.isEmpty(makeupState.getEyeShadow().getPaletteGuid())
                    || TextUtils.isEmpty(patternId)) {
                disable();
                return;
            }

            if (makeupState.getEyeShadow().getColors().isEmpty()) {
                throw new StylistException("colors can't be empty");
            }

            MakeupData.ColorValue 基本色 = makeupState
                    .getEyeShadow().getColors().get(0);

            if (基本色 == null) {
                throw new StylistException("first color can't be null");
            }

            Map<String, List<MakeupData.FaceMask>> 蒙版PATTERN快取 = new HashMap<>();
            List<MakeupData.FaceMask> upperMaskList = new ArrayList<>();
            List<String> patternIdClones = new ArrayList<>();

            // Collects distinct pattern ids in first-seen order and loads each pattern's masks
            // once through the local map. A layer whose mask index is past the end of its
            // pattern's masks is skipped. Example: layers (A,0), (A,1), (B,0) give ids [A, B] and
            // three masks, with A's masks loaded once.
            for (MakeupState.EyeShadowSetting.ShadowLayer 層資料 : makeupState.getEyeShadow().getLayers()) {
                if (!patternIdClones.contains(層資料.getPatternGuid())) {
                    patternIdClones.add(層資料.getPatternGuid());
                }

                List<MakeupData.FaceMask> faceMaskList = 蒙版PATTERN快取.get(層資料.getPatternGuid());
                if (faceMaskList == null) {
                    faceMaskList = PanelDataCenter.loadFaceMasks(層資料.getPatternGuid());
                    蒙版PATTERN快取.put(層資料.getPatternGuid(), faceMaskList);
                }

                if (層資料.getMaskIndex() < faceMaskList.size()) {
                    upperMaskList.add(faceMaskList.get(層資料.getMaskIndex()));
                }
            }

            if (upperMaskList.isEmpty()) {
                throw new StylistException("maskList can't be null or empty");
            }

            // Keeps one mask per colour. For example, three picked masks with two colours leave
            // the first two. subList is a view over the list, used read-only here.
            if (upperMaskList.size() > makeupState.getEyeShadow().getColors().size()) {
                upperMaskList = upperMaskList.subList(
                        0,
                        makeupState.getEyeShadow().getColors().size());
            }

            FaceQuad 四邊座標 = new FaceQuad();

            FacePoint 點1 = new FacePoint();
            點1.setX(upperMaskList.get(0).getLeftTop().x);
            點1.setY(upperMaskList.get(0).getLeftTop().y);

            FacePoint 點2 = new FacePoint();
            點2.setX(upperMaskList.get(0).getLeftBottom().x);
            點2.setY(upperMaskList.get(0).getLeftBottom().y);

            FacePoint 點3 = new FacePoint();
            點3.setX(upperMaskList.get(0).getRightTop().x);
            點3.setY(upperMaskList.get(0).getRightTop().y);

            FacePoint 點4 = new FacePoint();
            點4.setX(upperMaskList.get(0).getRightBottom().x);
            點4.setY(upperMaskList.get(0).getRightBottom().y);

            四邊座標.setLeftTop(點1);
            四邊座標.setLeftBottom(點2);
            四邊座標.setRightTop(點3);
            四邊座標.setRightBottom(點4);

            IntVector eyeSides = new IntVector();

            // A mask's eye side maps to the engine's LEFT or RIGHT ordinal. Anything else,
            // including null, becomes BOTH.
            for (MakeupData.FaceMask inputMask : upperMaskList) {
                MakeupData.FaceMask.EyeSide inputSide = inputMask.getEyeSide();
                int side = MakeupEngine.Side.BOTH.ordinal();

                if (inputSide == MakeupData.FaceMask.EyeSide.LEFT) {
                    side = MakeupEngine.Side.LEFT.ordinal();
                } else if (inputSide == MakeupData.FaceMask.EyeSide.RIGHT) {
                    side = MakeupEngine.Side.RIGHT.ordinal();
                }

                eyeSides.add(side);
            }

            IntVector patternBlendModes = new IntVector();
            ColorVector colors = new ColorVector();
            IntVector alphaProgress = new IntVector();

            // Colours are added for every colour, not just the kept masks, so these vectors can be
            // longer than eyeSides.
            for (MakeupData.ColorValue 使用者輸入色彩 : makeupState.getEyeShadow().getColors()) {
                addColorEntry(
                        colors,
                        alphaProgress,
                        patternBlendModes,
                        使用者輸入色彩);
            }

            int count = 0;

            // count is overwritten on each pass, so the engine receives the config count of the
            // last pattern in the list.
            for (String layerPattern : patternIdClones) {
                List<PatternConfig> 特效設定陣列 = TemplateBundle.getPatternConfigs(layerPattern);
                count = 特效設定陣列.size();
                // A single config is mirrored to the other side with zero alpha.
                boolean isSingle = (特效設定陣列.size() == 1);

                if (特效設定陣列.size() >= 1) {
                    for (int i = 0; i < 特效設定陣列.size(); i++) {
                        FaceQuad 四邊座標2 = new FaceQuad();
                        FacePoint lt = new FacePoint();
                        lt.setX(特效設定陣列.get(i).getLeftTop().x);
                        lt.setY(特效設定陣列.get(i).getLeftTop().y);
                        FacePoint 左下 = new FacePoint();
                        左下.setX(特效設定陣列.get(i).getLeftBottom().x);
                        左下.setY(特效設定陣列.get(i).getLeftBottom().y);
                        FacePoint rt = new FacePoint();
                        rt.setX(特效設定陣列.get(i).getRightTop().x);
                        rt.setY(特效設定陣列.get(i).getRightTop().y);
                        FacePoint 右下 = new FacePoint();
                        右下.setX(特效設定陣列.get(i).getRightBottom().x);
                        右下.setY(特效設定陣列.get(i).getRightBottom().y);

                        四邊座標2.setLeftTop(lt);
                        四邊座標2.setLeftBottom(左下);
                        四邊座標2.setRightTop(rt);
                        四邊座標2.setRightBottom(右下);

                        int 透明度 = 特效設定陣列.get(i).getAlpha();
                        int 融合模式 = PatternConfig.toNativeBlendMode(特效設定陣列.get(i).getBlendMode());
                        Bitmap bitmap2 =
                                BitmapLoader.load(
                                        SdkApplication.getInstance(),
                                        特效設定陣列.get(i).getImagePath());

                        if (特效設定陣列.get(i).getEdgeMode()
                                == PatternConfig.EdgeMode.LEFT) {
                            MakeupEngine.getInstance().setEyeShadowPatternLeft(透明度, 融合模式, bitmap2, 四邊座標2);
                            if (isSingle) {
                                MakeupEngine.getInstance().setEyeShadowPatternRight(0, 融合模式, bitmap2, 四邊座標2);
                            }
                        } else if (特效設定陣列.get(i).getEdgeMode() == PatternConfig.EdgeMode.RIGHT) {
                            MakeupEngine.getInstance().setEyeShadowPatternRight(透明度, 融合模式, bitmap2, 四邊座標2);
                            if (isSingle) {
                                MakeupEngine.getInstance().setEyeShadowPatternLeft(0, 融合模式, bitmap2, 四邊座標2);
                            }
                        } else if (特效設定陣列.get(i).getEdgeMode() == PatternConfig.EdgeMode.BOTH) {
                            MakeupEngine.getInstance().setEyeShadowPatternBoth(透明度, 融合模式, bitmap2, 四邊座標2);
                        }
                    }
                }
            }

            // Each id passes through ApplyIntConsumer before the comma join, so the key depends on
            // the same ordered list of distinct ids.
            String cacheKey =
                    Joiner.on(',')
                            .join(Lists.transform(patternIdClones, ApplyIntConsumer.getInstance()));

            // A cached vector is trimmed to eyeSides.size() entries, one per kept mask, before
            // replay.
            if (makeupCache.get(cacheKey) != null) {
                FaceModelCacheVector result = copyResultLimited(
                        makeupCache.get(cacheKey),
                        eyeSides.size());

                MakeupEngine.getInstance()
                        .setEyeShadowFromCache(
                                alphaProgress,
                                patternBlendModes,
                                colors,
                                eyeSides,
                                result,
                                四邊座標,
                                patternId,
                                count);
            } else {
                List<Bitmap> bms = new ArrayList<>();

                // One mask per eye side and blend mode, so a mask that fails to decode fails the
                // request.
                for (int i = 0; i < upperMaskList.size(); i++) {
                    Bitmap tmp =
                            BitmapLoader.load(
                                    SdkApplication.getInstance(),
                                    upperMaskList.get(i).getImagePath());

                    if (tmp == null) {
                        throw new StylistException("mask can't be null");
                    }

                    bms.add(tmp);
                }

                FaceModelCacheVector result =
                        MakeupEngine.getInstance()
                                .setEyeShadow(
                                        alphaProgress,
                                        patternBlendModes,
                                        colors,
                                        eyeSides,
                                        bms,
                                        四邊座標,
                                        patternId,
                                        count);

                if (MakeupEngine.getInstance().getLastError() != MakeupEngine.ErrorCode.NONE) {
                    throw new StylistException("dump cache failed");
                }

                makeupCache.put(cacheKey, result);
            }
        }

        @Override
        public void disable() {
            MakeupEngine.getInstance().disableEyeShadow();
        }
    }

    /**
     * Face art is configured only from a non-empty GUID list; a missing setting or an empty list
     * disables it. Any failure, including the false result converted just inside the try, is
     * logged with the GUID list and rethrown as a StylistException whose cause is the original
     * error.
     */
    private final class FacePaintFeature extends RenderFeature {
        private final String featureName = "FacePaintFeature";

        @Override
        public void disable() {
            MakeupEngine.getInstance().disableFaceArt();
        }

        @Override
        public void apply(StylistRequest request) {
            final List<String> 圖案代碼陣列;
            MakeupState makeupState = request.makeupState;

            if (makeupState.getFaceArt() == null) {
                disable();
                return;
            }

            圖案代碼陣列 = makeupState.getFaceArt().getGuids();

            if (圖案代碼陣列.isEmpty()) {
                disable();
                return;
            }

            try {
                if (!configFaceArtGuids(圖案代碼陣列)) {
                    throw new StylistException("config face art failed");
                }
            } catch (Throwable e) {
                Logger.error(featureName, 圖案代碼陣列.toString(), e);
                throw new StylistException("config face art failed", e);
            }
        }
    }

    private final class NoOpFeatureG extends SimpleFeature {
        @Override
        public void apply(StylistRequest request) {}
    }

    /**
     * Default behaviour for every feature. apply does nothing, and disable throws, so any subclass
     * that can be disabled must override disable.
     */
    private static class BaseFeature implements Feature {
        @Override
        public void disable() {
            throw new StylistException("Didn't implement disable function!!!");
        }

        @Override
        public void apply(StylistRequest request) {}
    }

    /**
     * Eye colour needs both a LEFT and a RIGHT mask. Masks at other positions, or that fail to
     * decode, are ignored, and the last decoded mask for each side wins. The two result paths are
     * cached by pattern GUID and replayed through setEyeColorFromCache.
     */
    private final class EyeFeature extends RenderFeature {
        @Override
        public void disable() {
            MakeupEngine.getInstance().disableEyeColor();
        }

        @Override
        public void apply(StylistRequest request) {
            MakeupState.MakeupSetting 輸入設定 = request.makeupState.getEyeColorSetting();

            if (輸入設定 == null) {
                disable();
                return;
            }

            if (TextUtils.isEmpty(輸入設定.getPaletteGuid())) {
                disable();
                return;
            }

            String 圖案代碼 = 輸入設定.getPatternGuid();

            if (圖案代碼 == null) {
                throw new StylistException("patternGuid can't be null");
            }

            List<MakeupData.FaceMask> 蒙版陣列 = TemplateBundle.getFaceMasks(圖案代碼);

            if (蒙版陣列 == null || 蒙版陣列.size() < 1) {
                throw new StylistException("maskList can't be null or empty");
            }

            MakeupData.ColorValue 使用者輸入色彩 = 輸入設定.getColor();

            if (使用者輸入色彩 == null) {
                throw new StylistException("makeupColor can't be null");
            }

            Color2 混色 = new Color2();
            混色.setRLevel(使用者輸入色彩.getRed());
            混色.setGLevel(使用者輸入色彩.getGreen());
            混色.setBLevel(使用者輸入色彩.getBlue());

            // The pair is copied before its two paths are handed to the engine, so the map's own
            // Pair object is not passed on.
            if (eyePairCache.get(圖案代碼) != null) {
                Pair<String, String> result = copyPair(eyePairCache.get(圖案代碼));

                MakeupEngine.getInstance().setEyeColorFromCache(
                        輸入設定.getIntensity(),
                        混色,
                        result.first,
                        result.second,
                        true);
            } else {
                Bitmap 左 = null, 右 = null;

                for (int i = 0; i < 蒙版陣列.size(); i++) {
                    Bitmap tmp = BitmapLoader.load(
                            SdkApplication.getInstance(),
                            蒙版陣列.get(i).getImagePath());
                    if (tmp != null) {
                        if (蒙版陣列.get(i).getPosition() == MakeupData.FaceMask.MaskPosition.LEFT) {
                            左 = tmp;
                        }
                        if (蒙版陣列.get(i).getPosition() == MakeupData.FaceMask.MaskPosition.RIGHT) {
                            右 = tmp;
                        }
                    }
                }

                if (左 == null || 右 == null) {
                    throw new StylistException("bitmapLeft or bitmapRight can't be null");
                }

                Pair<String, String> result =
                        MakeupEngine.getInstance()
                                .setEyeColor(
                                        輸入設定.getIntensity(),
                                        混色,
                                        左,
                                        右,
                                        true);
                // Only an error-free result is stored, so a failure leaves no entry and the next
                // apply rebuilds.
                if (MakeupEngine.getInstance().getLastError()
                        != MakeupEngine.ErrorCode.NONE) {
                    throw new StylistException("dump cache failed");
                }
                eyePairCache.put(圖案代碼, result);
            }
        }
    }

    /**
     * Unchecked, so features can throw it from apply without declaring it. The constructors are
     * package-private, which limits creation to this package.
     */
    public static final class StylistException extends RuntimeException {
        StylistException(String message) {
            super(message);
        }

        StylistException(String message, Throwable e) {
            super(message, e);
        }
    }

    /**
     * An immutable pair of a makeup state and a beautifier setting. The builder rejects nulls, so
     * both fields are always set.
     */
    public static final class StylistRequest {
        private final MakeupState makeupState;
        final BeautifierSetting setting;

        private StylistRequest(RequestBuilder builder) {
            this.makeupState = builder.makeupState;
            this.setting = builder.setting;
        }

        public static final class RequestBuilder {
            private final MakeupState makeupState;
            private final BeautifierSetting setting;

            public RequestBuilder(
                    MakeupState makeupState,
                    BeautifierSetting beautifierSetting) {
                this.makeupState = Preconditions.checkNotNull(makeupState);
                this.setting = Preconditions.checkNotNull(beautifierSetting);
            }

            public StylistRequest build() {
                return new StylistRequest(this);
            }
        }
    }

    /**
     * The two later fields alias the first two, so a listener on either name sees the same
     * completion.
     */
    public static final class ResultFutures {
        public final ListenableFuture<BeautifierSetting> settingFuture;
        public final ListenableFuture<Observable<Integer>> progressFuture;
        /** The same future as settingFuture: the rendered setting. */
        public final ListenableFuture<BeautifierSetting> resultFuture;
        /** The same future as progressFuture: set once the render is queued. */
        public final ListenableFuture<Observable<Integer>> doneFuture;

        ResultFutures(
                ListenableFuture<BeautifierSetting> settingFuture,
                ListenableFuture<Observable<Integer>> progressFuture) {
            this.settingFuture = settingFuture;
            this.progressFuture = progressFuture;
            this.resultFuture = settingFuture;
            this.doneFuture = progressFuture;
        }
    }

    /**
     * Shadow driven by the second eye shadow setting. There must be at least as many colours as
     * masks, and only the first masks.size() colours are used. The level maps to a darkness
     * factor, and results are cached by pattern GUID as one path plus a list of paths.
     */
    private final class ShadowFeature extends RenderFeature {
        @Override
        public void disable() {
            MakeupEngine.getInstance().disableShadow();
        }

        @Override
        public void apply(StylistRequest request) {
            String 圖案代碼;
            List<MakeupData.FaceMask> 蒙版陣列;
            List<MakeupData.ColorValue> settingColors;
            MakeupState makeupState = request.makeupState;

            if (makeupState.getEyeShadow2() != null) {
                圖案代碼 = makeupState.getEyeShadow2().getPatternGuid();
            } else {
                disable();
                return;
            }

            if (TextUtils.isEmpty(圖案代碼)) {
                disable();
                return;
            }

            蒙版陣列 = TemplateBundle.getFaceMasks(圖案代碼);

            if (蒙版陣列 == null || 蒙版陣列.size() < 1) {
                throw new StylistException("maskList can't be null or empty");
            }

            settingColors = makeupState.getEyeShadow2().getColors();

            if (settingColors == null) {
                throw new StylistException("settingColors can't be null");
            }

            // For example, 3 masks with 2 colours throw, while 3 masks with 4 colours use colours
            // 0–2 and ignore the fourth.
            if (settingColors.size() < 蒙版陣列.size()) {
                throw new StylistException("size of settingColors can't be less than maskList's");
            }

            ColorVector colors = new ColorVector();

            for (int i = 0; i < 蒙版陣列.size(); i++) {
                colors.add(
                        new Color2(
                                settingColors.get(i).getRed(),
                                settingColors.get(i).getGreen(),
                                settingColors.get(i).getBlue()));
            }

            float dark = 0.0F;
            MakeupState.EyeColorSetting tmpMakeupEyeSetting = makeupState.getEyeShadow2();

            // Maps the 0..100 level onto 1.0..1.5.
            if (!TextUtils.isEmpty(圖案代碼)) {
                dark = RangeMath.mapRange(0.0F, 100.0F, 1.0F, 1.5F, tmpMakeupEyeSetting.getLevel());
            }

            if (hairPairCache.get(圖案代碼) != null) {
                Pair<String, List<String>> result =
                        copyListPair(hairPairCache.get(圖案代碼));

                // The iris radius is read at apply time, so a value set after the cached result
                // was made still reaches the engine.
                MakeupEngine.getInstance().setShadowFromCache(
                        tmpMakeupEyeSetting.getIntensity(),
                        dark,
                        getDetectedIrisRadius(),
                        colors,
                        result.first,
                        result.second);
            } else {
                List<Bitmap> bms = new ArrayList<>();
                Bitmap mouthMask = null;

                // The first mask's secondary image becomes the single extra mask. Every mask's
                // primary image is added to the list, even when it decodes to null, so list
                // positions match mask positions.
                for (int i = 0; i < 蒙版陣列.size(); i++) {
                    if (i == 0) {
                        String path = 蒙版陣列.get(i).getSecondaryImagePath();
                        mouthMask = BitmapLoader.load(
                                SdkApplication.getInstance(),
                                path);
                    }

                    String path = 蒙版陣列.get(i).getImagePath();
                    bms.add(
                            BitmapLoader.load(
                                    SdkApplication.getInstance(),
                                    path));
                }

                Pair<String, List<String>> result =
                        MakeupEngine.getInstance()
                                .setShadow(
                                        tmpMakeupEyeSetting.getIntensity(),
                                        dark,
                                        getDetectedIrisRadius(),
                                        colors,
                                        mouthMask,
                                        bms);

                if (MakeupEngine.getInstance().getLastError() != MakeupEngine.ErrorCode.NONE) {
                    throw new StylistException("dump cache failed");
                }

                hairPairCache.put(圖案代碼, result);
            }
        }
    }

    /**
     * Eyebrow setup, read from the state's getFoundation setting. The pattern must be 3D. Start,
     * middle and end points of the first mask form three anchor triples, pattern configs go to the
     * engine, and then the eyebrow masks are sent or replayed from eyebrowCache.
     */
    private final class EyebrowFeature extends RenderFeature {
        @Override
        public void disable() {
            MakeupEngine.getInstance().disableEyebrow();
        }

        /**
         * Copies three android Points into the engine's FacePoint triple, in first, second, third
         * order.
         */
        private void setTriple(FacePointTriple triple, Point p1, Point p2, Point p3) {
            FacePoint Point1 = new FacePoint();
            Point1.setX(p1.x);
            Point1.setY(p1.y);
            FacePoint Point2 = new FacePoint();
            Point2.setX(p2.x);
            Point2.setY(p2.y);
            FacePoint Point3 = new FacePoint();
            Point3.setX(p3.x);
            Point3.setY(p3.y);

            triple.setFirst(Point1);
            triple.setSecond(Point2);
            triple.setThird(Point3);
        }

        /**
         * Only three corners are set on each quad, from the eyebrow-specific getters; the
         * right-bottom corner is left at its default. A null or empty list sends nothing.
         */
        private void applyPatternConfigs(List<PatternConfig> patternConfigs) {
            if (patternConfigs != null && patternConfigs.size() >= 1) {
                for (int i = 0; i < patternConfigs.size(); i++) {
                    FaceQuad quad = new FaceQuad();
                    FacePoint lt = new FacePoint();
                    lt.setX(patternConfigs.get(i).getEyebrowLeftTop().x);
                    lt.setY(patternConfigs.get(i).getEyebrowLeftTop().y);
                    FacePoint 左下 = new FacePoint();
                    左下.setX(patternConfigs.get(i).getEyebrowLeftBottom().x);
                    左下.setY(patternConfigs.get(i).getEyebrowLeftBottom().y);
                    FacePoint rt = new FacePoint();
                    rt.setX(patternConfigs.get(i).getEyebrowRightTop().x);
                    rt.setY(patternConfigs.get(i).getEyebrowRightTop().y);

                    quad.setLeftTop(lt);
                    quad.setLeftBottom(左下);
                    quad.setRightTop(rt);

                    int 透明度 = patternConfigs.get(i).getAlpha();
                    int 融合模式 = PatternConfig.toNativeBlendMode(patternConfigs.get(i).getBlendMode());
                    Bitmap bitmap = BitmapLoader.load(
                            SdkApplication.getInstance(),
                            patternConfigs.get(i).getImagePath());

                    if (patternConfigs.get(i).getEdgeMode()
                            == PatternConfig.EdgeMode.LEFT) {
                        MakeupEngine.getInstance().setEyebrowPatternLeft(透明度, 融合模式, bitmap, quad);
                    } else if (patternConfigs.get(i).getEdgeMode()
                            == PatternConfig.EdgeMode.RIGHT) {
                        MakeupEngine.getInstance().setEyebrowPatternRight(透明度, 融合模式, bitmap, quad);
                    } else if (patternConfigs.get(i).getEdgeMode()
                            == PatternConfig.EdgeMode.BOTH) {
                        MakeupEngine.getInstance().setEyebrowPatternBoth(透明度, 融合模式, bitmap, quad);
                    }
                }
            }
        }

        /**
         * On a cache hit, the copied result is replayed. On a miss, the left and right mask images
         * come from the first mask, and the result is cached only if it is non-null. getLastError
         * is not checked on this path.
         */
        private void configureEyebrow(
                MakeupState.EyebrowSetting tmpMakeupEyebrowSetting,
                String 圖案代碼,
                List<MakeupData.FaceMask> 蒙版陣列,
                Color2 混色,
                FacePointTriple leftTriple,
                FacePointTriple rightTriple,
                FacePointTriple frontTriple,
                List<PatternConfig> 特效設定陣列,
                EyebrowParams eyebrowParams) {
            if (eyebrowCache.get(圖案代碼) != null) {
                FaceModelCacheVector result =
                        copyResult(eyebrowCache.get(圖案代碼));

                MakeupEngine.getInstance().setEyebrowFromCache(
                        tmpMakeupEyebrowSetting,
                        混色,
                        result,
                        leftTriple,
                        rightTriple,
                        frontTriple,
                        eyebrowParams,
                        特效設定陣列.size());
            } else {
                Bitmap leftMaskImage =
                        BitmapLoader.load(
                                SdkApplication.getInstance(),
                                蒙版陣列.get(0).getLeftMaskPath());

                Bitmap rightMaskImage =
                        BitmapLoader.load(
                                SdkApplication.getInstance(),
                                蒙版陣列.get(0).getRightMaskPath());

                FaceModelCacheVector result =
                        MakeupEngine.getInstance()
                                .setEyebrow(
                                        tmpMakeupEyebrowSetting,
                                        混色,
                                        leftMaskImage,
                                        rightMaskImage,
                                        leftTriple,
                                        rightTriple,
                                        frontTriple,
                                        eyebrowParams,
                                        特效設定陣列.size());

                if (result != null) {
                    eyebrowCache.put(圖案代碼, result);
                }
            }
        }

        @Override
        public void apply(StylistRequest request) {
            String 圖案代碼;
            List<MakeupData.FaceMask> 蒙版陣列;
            MakeupState.EyebrowSetting tmpMakeupEyebrowSetting = request.makeupState.getFoundation();

            if (tmpMakeupEyebrowSetting == null) {
                disable();
                return;
            }

            if (TextUtils.isEmpty(tmpMakeupEyebrowSetting.getPaletteGuid())) {
                disable();
                return;
            }

            圖案代碼 = tmpMakeupEyebrowSetting.getPatternGuid();

            if (圖案代碼 == null) {
                throw new StylistException("patternGuid can't be null");
            }

            蒙版陣列 = TemplateBundle.getFaceMasks(圖案代碼);

            if (蒙版陣列 == null || 蒙版陣列.size() < 1) {
                throw new StylistException("maskList can't be null or empty");
            }

            MakeupData.ColorValue 使用者輸入色彩 = tmpMakeupEyebrowSetting.getColor();

            if (使用者輸入色彩 == null) {
                throw new StylistException("color can't be null");
            }

            // A null pattern throws NullPointerException from checkNotNull, and a 2D pattern
            // throws StylistException. Either way nothing reaches the engine.
            MakeupData.Pattern2 pattern = Preconditions.checkNotNull(TemplateBundle.getPattern(圖案代碼));
            if (!pattern.getDimensionType().isThreeD()) {
                throw new StylistException("Eyebrow pattern isn't 3D.");
            }

            Color2 混色 = new Color2();
            混色.setRLevel(使用者輸入色彩.getRed());
            混色.setGLevel(使用者輸入色彩.getGreen());
            混色.setBLevel(使用者輸入色彩.getBlue());

            MakeupData.FaceMask mask = 蒙版陣列.get(0);
            FacePointTriple leftTriple = new FacePointTriple();
            FacePointTriple rightTriple = new FacePointTriple();
            FacePointTriple frontTriple = new FacePointTriple();

            setTriple(leftTriple, mask.getLeftStart(), mask.getLeftMiddle(), mask.getLeftEnd());
            setTriple(rightTriple, mask.getRightStart(), mask.getRightMiddle(), mask.getRightEnd());
            setTriple(frontTriple, mask.getFrontStart(), mask.getFrontMiddle(), mask.getFrontEnd());

            List<PatternConfig> 特效設定陣列 = TemplateBundle.getPatternConfigs(圖案代碼);

            applyPatternConfigs(特效設定陣列);
            configureEyebrow(
                    tmpMakeupEyebrowSetting,
                    圖案代碼,
                    蒙版陣列,
                    混色,
                    leftTriple,
                    rightTriple,
                    frontTriple,
                    特效設定陣列,
                    pattern.getEyebrowInfo().getParams());
        }
    }

    /**
     * Contour and highlight setup with no result cache. Each mask is loaded through the shared
     * grayscale bitmap cache. Masks at CONTOUR position are tagged with the CONTOUR shade ordinal;
     * all other positions get HIGHLIGHT. The setting's level is sent as the overall strength.
     */
    private static final class ContourFeature extends GrayscaleMaskFeature {
        /**
         * Rejects a negative intensity before adding anything, so the three vectors stay the same
         * length. For example, a colour with intensity -5 throws and adds no entries.
         */
        private static void addColorEntry(
                ColorVector colorVector,
                IntVector int1,
                IntVector int2,
                MakeupData.ColorValue colorValue) {
            if (colorValue.getIntensity() < 0) {
                throw new StylistException("intensity can't be negative");
            }

            Color2 color = new Color2();
            color.setRLevel(colorValue.getRed());
            color.setGLevel(colorValue.getGreen());
            color.setBLevel(colorValue.getBlue());
            colorVector.add(color);

            int1.add(colorValue.getIntensity());
            int2.add(colorValue.getRenderType());
        }

        @Override
        public void disable() {
            MakeupEngine.getInstance().disableContour();
        }

        @Override
        public void apply(StylistRequest request) {
            String 圖案代碼;
            List<MakeupData.FaceMask> 蒙版陣列;
            MakeupState makeupState = request.makeupState;

            if (makeupState.getContour() != null) {
                圖案代碼 = makeupState.getContour().getPatternGuid();
            } else {
                disable();
                return;
            }

            if (TextUtils.isEmpty(makeupState.getContour().getPaletteGuid())
                    || TextUtils.isEmpty(圖案代碼)) {
                disable();
                return;
            }

            if (makeupState.getContour().getColors().isEmpty()) {
                throw new StylistException("color list can't be empty");
            }

            MakeupData.ColorValue 基本色 = makeupState
                    .getContour().getColors().get(0);

            if (基本色 == null) {
                throw new StylistException("first color can't be null");
            }

            蒙版陣列 = TemplateBundle.getFaceMasks(圖案代碼);

            if (蒙版陣列 == null || 蒙版陣列.size() < 1) {
                throw new StylistException("maskList can't be null or empty");
            }

            IntVector alphaProgress = new IntVector();
            ColorVector colors = new ColorVector();
            IntVector renderType = new IntVector();

            for (MakeupData.ColorValue 使用者輸入色彩 :
                    makeupState.getContour().getColors()) {
                addColorEntry(
                        colors,
                        alphaProgress,
                        renderType,
                        使用者輸入色彩);
            }

            IntVector blendMode = new IntVector();

            for (MakeupData.FaceMask m : 蒙版陣列) {
                blendMode.add(
                        m.getPosition() == MakeupData.FaceMask.MaskPosition.CONTOUR ?
                                MakeupData.FaceMask.ShadeType.CONTOUR.ordinal() :
                                MakeupData.FaceMask.ShadeType.HIGHLIGHT.ordinal());
            }

            List<Bitmap> bitmaps = new ArrayList<>();
            List<Point> points = new ArrayList<>();

            for (int i = 0; i < 蒙版陣列.size(); i++) {
                Bitmap mask = GrayscaleMaskFeature.loadGrayscaleMask(
                        蒙版陣列.get(i).getImagePath());

                // One undecodable mask fails the whole contour, so bitmaps, points and blendMode
                // stay index-aligned.
                if (mask == null) {
                    throw new StylistException("mask can't be null");
                }

                bitmaps.add(mask);

                points.add(蒙版陣列.get(i).getCenter());
            }

            int 透明度 = makeupState.getContour().getLevel();
            MakeupEngine.getInstance()
                    .setContour(
                            透明度,
                            alphaProgress,
                            renderType,
                            colors,
                            blendMode,
                            bitmaps,
                            points,
                            圖案代碼);
        }
    }

    //********************
    // Sub Classes
    //********************

    /** Map that ignores null keys on get and put. */
    private static final class CacheMap<K, V> extends ForwardingMap<K, V> {
        /**
         * ConcurrentHashMap rejects null keys and values. The overrides below absorb null keys for
         * get and put only, so values stored here must be non-null, and calls such as containsKey
         * or remove still throw for a null key.
         */
        final Map<K, V> delegate = new ConcurrentHashMap<>();

        /**
         * Returns the same backing map as delegate().
         */
        protected Object delegateObject() {
            return delegate();
        }

        @Override
        protected Map<K, V> delegate() {
            return delegate;
        }

        @Override
        public V get(Object key) {
            // A null key reads as a miss, which lets features pass a possibly null GUID to the
            // cache lookups.
            return key == null ? null : super.get(key);
        }

        @Override
        public V put(K key, V value) {
            // A null key stores nothing and returns the value passed in.
            return key == null ? value : super.put(key, value);
        }
    }

    /**
     * Loaded only on the first getInstance call, which builds the single Stylist.
     */
    private static class InstanceHolder {
        private static final Stylist INSTANCE = new Stylist();
    }

    /**
     * Template for single-level features. apply reads a level and skips the engine when the level
     * is at or below threshold(), so the engine keeps its previous value; apply never calls
     * disable. With the default threshold of -1, a level of -1 is ignored and 0 calls
     * applyLevel(0).
     */
    private abstract static class IntensityFeature extends BaseFeature {
        @Override
        public final void apply(StylistRequest request) {
            // Values at or below the threshold leave the feature unchanged.
            int value = readLevel(request.makeupState);

            if (value <= threshold()) {
                return;
            }

            applyLevel(value);
        }

        protected abstract int readLevel(MakeupState makeupState);

        protected abstract void applyLevel(int value);

        /**
         * Package-private so subclasses can override it. Blur and LipGloss lower it to -1000, so
         * for them -1 is applied and only -1000 or below is skipped.
         */
        int threshold() {
            return -1;
        }
    }

    /**
     * A null shadow flag switches shadows off through disable; otherwise the flag is forwarded as
     * given.
     */
    private static final class BoolToggleFeature extends ToggleBaseFeature {
        @Override
        public void disable() {
            MakeupEngine.getInstance().setShadowEnabled(false);
        }

        @Override
        public void apply(StylistRequest request) {
            Boolean shadowEnabled = request.makeupState.getShadowEnabled();

            if (shadowEnabled == null) {
                disable();
                return;
            }

            MakeupEngine.getInstance().setShadowEnabled(shadowEnabled);
        }
    }

    /**
     * Sends the skin toner colour, intensity and tone mode value. A missing setting or empty
     * palette disables it; a null colour throws.
     */
    private static final class FoundationFeature extends RenderFeature {
        @Override
        public void disable() {
            MakeupEngine.getInstance().disableFoundation();
        }

        @Override
        public void apply(StylistRequest request) {
            MakeupState.SkinTonerSetting 輸入設定 = request.makeupState.getFoundationSetting();

            if (輸入設定 == null) {
                disable();
                return;
            }

            if (TextUtils.isEmpty(輸入設定.getPaletteGuid())) {
                disable();
                return;
            }

            MakeupData.ColorValue 使用者輸入色彩 = 輸入設定.getColor();

            // Reads the colour again for the check; the value tested is the one already held in
            // the local above.
            if (輸入設定.getColor() == null) {
                throw new StylistException("color can't be null");
            }

            Color2 混色 = new Color2();
            混色.setRLevel(使用者輸入色彩.getRed());
            混色.setGLevel(使用者輸入色彩.getGreen());
            混色.setBLevel(使用者輸入色彩.getBlue());

            MakeupEngine.getInstance()
                    .setFoundation(
                            輸入設定.getIntensity(),
                            混色,
                            輸入設定.getToneMode().value);
        }
    }

    /**
     * Cheek tint at or below -1 leaves the engine value unchanged; disable sets it to 0.
     */
    private static final class CheekTintFeature extends IntensityFeature {
        @Override
        public void disable() {
            MakeupEngine.getInstance().setCheekTint(0);
        }

        @Override
        protected int readLevel(MakeupState makeupState) {
            return makeupState.getCheekTint();
        }

        @Override
        protected void applyLevel(int value) {
            MakeupEngine.getInstance().setCheekTint(value);
        }
    }

    /**
     * Drives the engine's double-eyelid calls. The quad and the single image come from the first
     * mask. There is no result cache, and an engine error after setDoubleEyelid is turned into a
     * StylistException.
     */
    private static final class HairColorFeature extends RenderFeature {
        @Override
        public void disable() {
            MakeupEngine.getInstance().disableDoubleEyelid();
        }

        @Override
        public void apply(StylistRequest request) {
            String 圖案代碼;
            MakeupState.MakeupSetting 輸入設定;
            MakeupState makeupState = request.makeupState;

            if (makeupState.getDoubleEyelid() != null) {
                輸入設定 = makeupState.getDoubleEyelid();
            } else {
                disable();
                return;
            }

            圖案代碼 = 輸入設定.getPatternGuid();

            if (TextUtils.isEmpty(圖案代碼)) {
                disable();
                return;
            }

            if (輸入設定.getColor() == null) {
                throw new StylistException("color can't be null");
            }

            MakeupData.Pattern2 圖案 =
                    TemplateBundle.getPattern(圖案代碼);

            if (圖案 == null) {
                throw new StylistException("pattern can't be null");
            }

            Color2 混色 = new Color2();
            混色.setRLevel(makeupState.getDoubleEyelid().getColor().getRed());
            混色.setGLevel(makeupState.getDoubleEyelid().getColor().getGreen());
            混色.setBLevel(makeupState.getDoubleEyelid().getColor().getBlue());

            List<MakeupData.FaceMask> 蒙版陣列 =
                    TemplateBundle.getFaceMasks(圖案代碼);

            FaceQuad faceQuad = new FaceQuad();

            FacePoint 點1 = new FacePoint();
            點1.setX(蒙版陣列.get(0).getLeftTop().x);
            點1.setY(蒙版陣列.get(0).getLeftTop().y);

            FacePoint 點2 = new FacePoint();
            點2.setX(蒙版陣列.get(0).getLeftBottom().x);
            點2.setY(蒙版陣列.get(0).getLeftBottom().y);

            FacePoint 點3 = new FacePoint();
            點3.setX(蒙版陣列.get(0).getRightTop().x);
            點3.setY(蒙版陣列.get(0).getRightTop().y);

            FacePoint 點4 = new FacePoint();
            點4.setX(蒙版陣列.get(0).getRightBottom().x);
            點4.setY(蒙版陣列.get(0).getRightBottom().y);

            faceQuad.setLeftTop(點1);
            faceQuad.setLeftBottom(點2);
            faceQuad.setRightTop(點3);
            faceQuad.setRightBottom(點4);

            Bitmap model =
                    BitmapLoader.load(
                            SdkApplication.getInstance(),
                            蒙版陣列.get(0).getImagePath());

            // A mask that fails to decode stops here, before the engine is called.
            if (model == null) {
                throw new StylistException("model can't be null");
            }

            MakeupEngine.getInstance()
                    .setDoubleEyelid(
                            輸入設定.getIntensity(),
                            混色,
                            model,
                            faceQuad,
                            圖案代碼);
            if (MakeupEngine.getInstance().getLastError() != MakeupEngine.ErrorCode.NONE) {
                throw new StylistException("dump cache failed");
            }
        }
    }

    /**
     * Brightness at or below -1 is ignored; disable resets it to 0.
     */
    private static final class BrightnessFeature extends IntensityFeature {
        @Override
        public void disable() {
            MakeupEngine.getInstance().setBrightness(0);
        }

        @Override
        protected int readLevel(MakeupState makeupState) {
            return makeupState.getBrightness();
        }

        @Override
        protected void applyLevel(int value) {
            MakeupEngine.getInstance().setBrightness(value);
        }
    }

    /**
     * With the -1000 threshold, negative blur levels down to -999 still reach the engine.
     */
    private static final class BlurFeature extends IntensityFeature {
        @Override
        public void disable() {
            MakeupEngine.getInstance().setBlur(0);
        }

        @Override
        protected int readLevel(MakeupState makeupState) {
            return makeupState.getBlurLevel();
        }

        @Override
        protected void applyLevel(int value) {
            MakeupEngine.getInstance().setBlur(value);
        }

        @Override
        int threshold() {
            return -1000;
        }
    }

    /**
     * Whitening uses the default -1 threshold; disable writes 0.
     */
    private static final class WhiteningFeature extends IntensityFeature {
        @Override
        public void disable() {
            MakeupEngine.getInstance().setWhitening(0);
        }

        @Override
        protected int readLevel(MakeupState makeupState) {
            return makeupState.getWhitening();
        }

        @Override
        protected void applyLevel(int value) {
            MakeupEngine.getInstance().setWhitening(value);
        }
    }

    /**
     * Like blur, lip gloss uses -1000 as its cut-off, so -1 is applied while -1000 and below are
     * ignored.
     */
    private static final class LipGlossFeature extends IntensityFeature {
        @Override
        public void disable() {
            MakeupEngine.getInstance().setLipGloss(0);
        }

        @Override
        protected int readLevel(MakeupState makeupState) {
            return makeupState.getLipGloss();
        }

        @Override
        protected void applyLevel(int value) {
            MakeupEngine.getInstance().setLipGloss(value);
        }

        @Override
        int threshold() {
            return -1000;
        }
    }

    /**
     * Smoothness runs first in allFeatures, before the primary features.
     */
    private static final class SmoothnessFeature extends IntensityFeature {
        @Override
        public void disable() {
            MakeupEngine.getInstance().setSmoothness(0);
        }

        @Override
        protected int readLevel(MakeupState makeupState) {
            return makeupState.getSmoothness();
        }

        @Override
        protected void applyLevel(int value) {
            MakeupEngine.getInstance().setSmoothness(value);
        }
    }

    /**
     * Hair dye from a list of colours plus two parallel index lists, altIndices and indices.
     * One-colour ombre adds one extra slot beyond the colour count and skips the length check. The
     * other modes need both lists to match the colour count. The active flag only decides whether
     * slots are visited in reverse.
     */
    private static final class HairDyeFeature extends RenderFeature {
        @Override
        public void disable() {
            MakeupEngine.getInstance().disableHairDye();
        }

        /**
         * Appends one colour and two indices for slot count. In ONE_COLOR_OMBRE the colour is
         * always colour 0, and only slots past the last colour index get alt[0] and indices[0];
         * earlier slots get zeros. For example, two colours give count 3: slots 0 and 1 get 0/0,
         * and slot 2 gets alt[0]/indices[0]. Other modes read colour, alt and index at that slot.
         */
        private static void addHairDyeColor(MakeupState.HairDyeSetting hairDyeSetting, List<MakeupData.ColorValue> 色彩, IntVector alphaProgress,
                                            IntVector alphaProgress1, ColorVector colors, int count) {
            if (hairDyeSetting.getMode() == MakeupData.ColorStyle.ONE_COLOR_OMBRE) {
                MakeupData.ColorValue colorValue = 色彩.get(0);
                colors.add(new Color2(colorValue.getRed(), colorValue.getGreen(), colorValue.getBlue()));
                if (count > 色彩.size() - 1) {
                    alphaProgress.add(hairDyeSetting.getAltIndices().get(0));
                    alphaProgress1.add(hairDyeSetting.getIndices().get(0));
                } else {
                    alphaProgress.add(0);
                    alphaProgress1.add(0);
                }
            } else {
                MakeupData.ColorValue colorValue = 色彩.get(count);
                colors.add(new Color2(colorValue.getRed(), colorValue.getGreen(), colorValue.getBlue()));
                alphaProgress.add(hairDyeSetting.getAltIndices().get(count));
                alphaProgress1.add(hairDyeSetting.getIndices().get(count));
            }
        }

        @Override
        public void apply(StylistRequest request) {
            List<MakeupData.ColorValue> 色彩;
            MakeupState.HairDyeSetting hairDyeSetting;
            MakeupState makeupState = request.makeupState;
            hairDyeSetting = makeupState.getHairDye();

            if (hairDyeSetting == null) {
                disable();
                return;
            }

            色彩 = hairDyeSetting.getColors();
            if (CollectionUtils.isNullOrEmpty(色彩)
                    || CollectionUtils.isNullOrEmpty(
                    hairDyeSetting.getAltIndices())
                    || CollectionUtils.isNullOrEmpty(
                    hairDyeSetting.getIndices())) {
                throw new StylistException("makeupColors / strengths / contrasts can't be empty");
            }

            // One-color ombre uses one extra entry.
            int count = hairDyeSetting.getMode() == MakeupData.ColorStyle.ONE_COLOR_OMBRE ? 色彩.size() + 1 : 色彩.size();

            if ((hairDyeSetting.getAltIndices().size() != count
                    || hairDyeSetting.getIndices().size() != count) && hairDyeSetting.getMode() != MakeupData.ColorStyle.ONE_COLOR_OMBRE) {
                throw new StylistException("hairdye strengths / contrasts length doesn't sync with makeupColors");
            }

            // The hair dye mode comes from the first colour only; modes on later colours are not
            // read.
            HairDyeMode 圖案 = 色彩.get(0).getHairDyeMode();
            IntVector alphaProgress = new IntVector();
            IntVector alphaProgress1 = new IntVector();
            ColorVector colors = new ColorVector();

            // Active runs slots from count-1 down to 0, otherwise from 0 up, so three colours are
            // sent as 2,1,0 or as 0,1,2.
            if (hairDyeSetting.isActive()) {
                for (int i = count - 1; i >= 0; i--) {
                    addHairDyeColor(hairDyeSetting, 色彩, alphaProgress, alphaProgress1, colors, i);
                }
            }
            else {
                for (int i = 0; i < count; i++) {
                    addHairDyeColor(hairDyeSetting, 色彩, alphaProgress, alphaProgress1, colors, i);
                }
            }

            MakeupEngine.getInstance()
                    .setHairDye(
                            alphaProgress,
                            alphaProgress1,
                            colors,
                            圖案,
                            hairDyeSetting.getOpacity(),
                            hairDyeSetting.getAlpha());
        }
    }

    /**
     * Adds a process-wide bitmap cache for grayscale masks, keyed by path and shared by every
     * instance, which ContourFeature reads through loadGrayscaleMask.
     */
    private static class GrayscaleMaskFeature extends RenderFeature {
        private static final BitmapCache<String> maskCache =
                new BitmapCache<>(2048, "GrayscaleMaskFeature");

        /**
         * A cached bitmap is returned only if it has not been recycled. Otherwise the image is
         * decoded mutable with ALPHA_8 requested, converted if the decoder chose another config,
         * and cached when both path and bitmap are non-null.
         */
        static Bitmap loadGrayscaleMask(String path) {
            BitmapCache<String> cache = maskCache;
            Bitmap result = cache.getIfNotRecycled(path);
            if (result != null) {
                return result;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only 8-bit grayscale is needed.
            options.inPreferredConfig = Bitmap.Config.ALPHA_8;
            // Mutability is required, because convertToGrayscale writes pixels with setPixel,
            // which throws on an immutable bitmap.
            options.inMutable = true;
            result =
                    BitmapLoader.loadWithOptions(
                            SdkApplication.getInstance(),
                            path,
                            options);
            if (result != null) {
                convertToGrayscale(result);
            }
            if (path != null && result != null) {
                cache.put(path, result);
            }
            return result;
        }

        /**
         * An ALPHA_8 bitmap is left as is. Any other bitmap has every pixel replaced by its red
         * value in all four channels, one getPixel and setPixel per pixel. For example, a pixel
         * with red 200 becomes argb(200, 200, 200, 200).
         */
        static void convertToGrayscale(Bitmap bm) {
            if (bm.getConfig() == Bitmap.Config.ALPHA_8) {
                return;
            }

            // If not 8-bit grayscale, convert it.
            for (int x = 0; x < bm.getWidth(); x++) {
                for (int y = 0; y < bm.getHeight(); y++) {
                    int red = Color.red(bm.getPixel(x, y));
                    bm.setPixel(x, y, Color.argb(red, red, red, red));
                }
            }
        }
    }

    /**
     * Hair level at or below -1 is ignored; disable writes 0.
     */
    private static final class HairLevelFeature extends IntensityFeature {
        @Override
        public void disable() {
            MakeupEngine.getInstance().setHairLevel(0);
        }

        @Override
        protected int readLevel(MakeupState makeupState) {
            return makeupState.getHairLevel();
        }

        @Override
        protected void applyLevel(int value) {
            MakeupEngine.getInstance().setHairLevel(value);
        }
    }

    /**
     * Not static, because applyLevel reads the enclosing Stylist's active flag; disable passes
     * false for it.
     */
    private final class EyeSheenFeature extends IntensityFeature {
        @Override
        public void disable() {
            MakeupEngine.getInstance().setEyeSheen(0, false);
        }

        @Override
        protected int readLevel(MakeupState makeupState) {
            return makeupState.getEyeSheen();
        }

        @Override
        protected void applyLevel(int value) {
            MakeupEngine.getInstance().setEyeSheen(value, isActive());
        }
    }

    /**
     * A null skip flag resets skipping to false; otherwise the flag is forwarded.
     */
    private static final class SimpleToggleFeature extends ToggleBaseFeature {
        @Override
        public void disable() {
            MakeupEngine.getInstance().setSkipPreview(false);
        }

        @Override
        public void apply(StylistRequest request) {
            Boolean 跳過濾鏡 = request.makeupState.getSkipPreview();

            if (跳過濾鏡 == null) {
                disable();
                return;
            }

            MakeupEngine.getInstance().setSkipPreview(跳過濾鏡);
        }
    }

    /**
     * Adds nothing to BaseFeature. Its subclasses override both apply and disable.
     */
    private static class ToggleBaseFeature extends BaseFeature {}

    /**
     * Like the other no-op features, apply ignores the request, and disable throws because it is
     * inherited from BaseFeature.
     */
    private final class NoOpFeatureN extends SimpleFeature {
        @Override
        public void apply(StylistRequest request) {}
    }

    private final class NoOpFeatureW extends SimpleFeature {
        @Override
        public void apply(StylistRequest request) {}
    }

    private final class NoOpFeatureE extends SimpleFeature {
        @Override
        public void apply(StylistRequest request) {}
    }

    private final class NoOpFeatureB extends SimpleFeature {
        @Override
        public void apply(StylistRequest request) {}
    }

    /**
     * Adds nothing to BaseFeature, so subclasses that don't override disable throw when it is
     * called.
     */
    private static class SimpleFeature extends BaseFeature {}

    /**
     * Marker base for rendering features. Every subclass that can be switched off overrides
     * disable with its own engine call.
     */
    private static class RenderFeature extends BaseFeature {}
}
