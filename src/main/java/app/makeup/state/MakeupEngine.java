/*
 * Holds one shared, lock-guarded set of engine pipeline settings that the feature setters change
 * and snapshot() copies for each render, together with the face landmarks and the brow pattern
 * files waiting for the next brow. Most feature setters come in pairs: the plain setter writes the
 * feature's bitmaps into PNG cache files through dump, then calls its FromCache twin, which puts
 * the file paths into the settings, turns the feature on and tells the listener. Callers keep the
 * returned paths to call the FromCache twin again without writing the files anew. Each call that
 * writes files clears lastError at its start, so getLastError reports only the most recent write.
 */
package app.makeup.state;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Pair;

import app.core.SdkApplication;
import app.makeup.common.CacheMode;
import app.prefs.Logger;

import com.renvivel.perfectlib.jniproxy.BoolVector;
import com.renvivel.perfectlib.jniproxy.Color2;
import com.renvivel.perfectlib.jniproxy.ColorVector;
import com.renvivel.perfectlib.jniproxy.FaceAlignmentData;
import com.renvivel.perfectlib.jniproxy.FaceBrow;
import com.renvivel.perfectlib.jniproxy.FaceModelCacheVector;
import com.renvivel.perfectlib.jniproxy.FacePointTriple;
import com.renvivel.perfectlib.jniproxy.FaceQuad;
import com.renvivel.perfectlib.jniproxy.FaceRect;
import com.renvivel.perfectlib.jniproxy.IntPoint;
import com.renvivel.perfectlib.jniproxy.IntPointVector;
import com.renvivel.perfectlib.jniproxy.IntVector;
import com.renvivel.perfectlib.jniproxy.UIFaceTattooColor;
import com.renvivel.perfectlib.jniproxy.UIFaceTattooColorVector;
import com.renvivel.perfectlib.jniproxy.VenusPipelineSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import makeup.bridge.ModelManager;
import makeup.render.EyebrowParams;
import makeup.render.HairDyeMode;
import makeup.render.LipstickRender;

/**
 * The makeup engine of a photo as the Stylist's features drive it. It keeps the pipeline settings
 * of the next made-up image (which features are on and how each is configured) and the face they
 * apply to. A feature that brings mask images has them written into cache files, which the engine
 * reads; the call hands the files back (a cache vector or a pair) so that the feature can be
 * configured from them again ("...FromCache"). getLastError tells whether the last such write
 * failed. The lip colours go to the engine itself (setLipstickProfile). snapshot() gives the
 * settings of one render.
 */
public final class MakeupEngine {

    /** The outcome of the last call that writes cache files. */
    public enum ErrorCode {
        NONE,
        /**
         * Set by dump when a bitmap is null, its PNG compression fails or writing the file throws.
         */
        DUMP_FAILED
    }

    /** Which eye an eye shadow mask is drawn over. */
    public enum Side {
        /**
         * The BOTH, LEFT and RIGHT sides; no method in this class reads this enum.
         */
        BOTH,
        LEFT,
        RIGHT
    }

    /** Told after every change of the settings. */
    public interface Listener {
        void onSettingsChanged();
    }

    /**
     * Appended to the app's files directory path; every cache file is written here under a random
     * name.
     */
    private static final String CACHE_FOLDER = "/mcsdk/makeup_cache";

    /**
     * Guards settings, featurePoints and eyebrowPatternPaths; the file writes run outside it, so
     * slow disk work does not block snapshot() or other setters.
     */
    private final Object lock = new Object();
    /**
     * Replaced, not only cleared, by release(); every read and write of it goes through lock.
     */
    private VenusPipelineSettings settings = new VenusPipelineSettings();
    /**
     * Volatile so a thread that checks getLastError sees the value set by a write on another
     * thread; it is shared by all callers, not kept per call.
     */
    private volatile ErrorCode lastError = ErrorCode.NONE;
    /**
     * Read once into a local in changed(), so a listener set to null between the check and the
     * call cannot cause a NullPointerException.
     */
    private volatile Listener listener;
    /**
     * The landmarks last given to setFace; the brow setter reads the left and right brows from
     * them.
     */
    private FaceAlignmentData featurePoints;
    /**
     * Paths of brow pattern files that wait for the next brow configuration, which takes and then
     * clears them.
     */
    private final List<String> eyebrowPatternPaths = new ArrayList<>();

    private MakeupEngine() {
    }

    /**
     * Holder-class idiom: the JVM creates INSTANCE when getInstance first loads this class, lazily
     * and once, without explicit locking.
     */
    private static class InstanceHolder {
        private static final MakeupEngine INSTANCE = new MakeupEngine();
    }

    public static MakeupEngine getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public ErrorCode getLastError() {
        return lastError;
    }

    /**
     * The settings of one render: a copy, so later changes don't reach a render already queued.
     */
    public MakeupEffect snapshot() {
        synchronized (lock) {
            return new MakeupEffect(new VenusPipelineSettings(settings));
        }
    }

    /**
     * The face the next renders apply to: its rect and landmarks. A null face (detectFaces gives
     * none) leaves the face set before; with none set, the engine finds the face of the image itself.
     */
    public void setFace(FaceRect faceRect, FaceAlignmentData alignment) {
        synchronized (lock) {
            // The landmarks are stored as given, null included, so after a null alignment the next
            // brow uses empty FaceBrow objects.
            featurePoints = alignment;
            // With a null rect or alignment the face data already in the settings stays in place.
            if (faceRect != null && alignment != null) {
                settings.configFaceData(faceRect, alignment);
            }
        }
        changed();
    }

    public void setCacheMode(CacheMode mode) {
        // CACHE_FACE_RESHAPE, for example, sends the value 2; unlike most setters this one does
        // not tell the listener.
        synchronized (lock) {
            settings.configCacheMode(mode.getValue());
        }
    }

    /**
     * Turns every feature off and forgets the face: the settings start again empty.
     */
    public void release() {
        synchronized (lock) {
            // The old settings are released before a fresh object replaces them, so no feature,
            // face or cache mode from before carries over.
            settings.release();
            settings = new VenusPipelineSettings();
            featurePoints = null;
            // Drops brow pattern files queued but not yet used, so they do not join a brow
            // configured after the reset.
            eyebrowPatternPaths.clear();
        }
        changed();
    }

    // ---- eyelash, eyeliner, eye shadow ----

    public FaceModelCacheVector setEyelash(int intensity, Color2 color, List<Bitmap> masks, FaceQuad rect, String patternId, int count) {
        // dumpAll leaves out a bitmap it could not write, so the cache can hold fewer files than
        // masks; unlike setEyebrow, this setter does not check lastError before configuring.
        FaceModelCacheVector cache = dumpAll(masks);
        // The FromCache twin turns the feature on and tells the listener; the same cache is
        // returned so a later call can skip writing the files.
        setEyelashFromCache(intensity, color, cache, rect, patternId, count);
        return cache;
    }

    public void setEyelashFromCache(int intensity, Color2 color, FaceModelCacheVector cache, FaceQuad rect, String patternId, int count) {
        synchronized (lock) {
            settings.configEyelash(intensity, color, cache, rect, patternId, count);
            settings.enableEyelash(true);
        }
        changed();
    }

    /**
     * Each pattern setter writes one file and changes the settings under the lock, but it neither
     * turns the eyelash on nor tells the listener.
     */
    public void setEyelashPatternLeftUpper(int alpha, int blendMode, Bitmap pattern, FaceQuad rect) {
        FaceModelCacheVector cache = dumpOne(pattern);
        synchronized (lock) {
            settings.configEyelashTattooLeftUpper(alpha, blendMode, cache, rect);
        }
    }

    public void setEyelashPatternLeftLower(int alpha, int blendMode, Bitmap pattern, FaceQuad rect) {
        FaceModelCacheVector cache = dumpOne(pattern);
        synchronized (lock) {
            settings.configEyelashTattooLeftLower(alpha, blendMode, cache, rect);
        }
    }

    public void setEyelashPatternRightUpper(int alpha, int blendMode, Bitmap pattern, FaceQuad rect) {
        FaceModelCacheVector cache = dumpOne(pattern);
        synchronized (lock) {
            settings.configEyelashTattooRightUpper(alpha, blendMode, cache, rect);
        }
    }

    public void setEyelashPatternRightLower(int alpha, int blendMode, Bitmap pattern, FaceQuad rect) {
        FaceModelCacheVector cache = dumpOne(pattern);
        synchronized (lock) {
            settings.configEyelashTattooRightLower(alpha, blendMode, cache, rect);
        }
    }

    /**
     * Two separate writes: the same bitmap ends up in two different cache files, one for each eye.
     */
    public void setEyelashPatternBothUpper(int alpha, int blendMode, Bitmap pattern, FaceQuad rect) {
        setEyelashPatternLeftUpper(alpha, blendMode, pattern, rect);
        setEyelashPatternRightUpper(alpha, blendMode, pattern, rect);
    }

    public void setEyelashPatternBothLower(int alpha, int blendMode, Bitmap pattern, FaceQuad rect) {
        setEyelashPatternLeftLower(alpha, blendMode, pattern, rect);
        setEyelashPatternRightLower(alpha, blendMode, pattern, rect);
    }

    public void disableEyelash() {
        enable(Feature.EYELASH, false);
    }

    public FaceModelCacheVector setEyeliner(int intensity, Color2 color, List<Bitmap> masks, FaceQuad rect, String patternId, int count) {
        FaceModelCacheVector cache = dumpAll(masks);
        setEyelinerFromCache(intensity, color, cache, rect, patternId, count);
        return cache;
    }

    public void setEyelinerFromCache(int intensity, Color2 color, FaceModelCacheVector cache, FaceQuad rect, String patternId, int count) {
        synchronized (lock) {
            settings.configEyeliner(intensity, color, cache, rect, patternId, count);
            settings.enableEyeliner(true);
        }
        changed();
    }

    public void setEyelinerPatternLeft(int alpha, int blendMode, Bitmap pattern, FaceQuad rect) {
        FaceModelCacheVector cache = dumpOne(pattern);
        synchronized (lock) {
            settings.configEyelinerTattooLeft(alpha, blendMode, cache, rect);
        }
    }

    public void setEyelinerPatternRight(int alpha, int blendMode, Bitmap pattern, FaceQuad rect) {
        FaceModelCacheVector cache = dumpOne(pattern);
        synchronized (lock) {
            settings.configEyelinerTattooRight(alpha, blendMode, cache, rect);
        }
    }

    public void setEyelinerPatternBoth(int alpha, int blendMode, Bitmap pattern, FaceQuad rect) {
        setEyelinerPatternLeft(alpha, blendMode, pattern, rect);
        setEyelinerPatternRight(alpha, blendMode, pattern, rect);
    }

    public void disableEyeliner() {
        enable(Feature.EYELINER, false);
    }

    public FaceModelCacheVector setEyeShadow(IntVector alphas, IntVector blendModes, ColorVector colors, IntVector sides,
                                             List<Bitmap> masks, FaceQuad rect, String patternId, int count) {
        FaceModelCacheVector cache = dumpAll(masks);
        setEyeShadowFromCache(alphas, blendModes, colors, sides, cache, rect, patternId, count);
        return cache;
    }

    public void setEyeShadowFromCache(IntVector alphas, IntVector blendModes, ColorVector colors, IntVector sides,
                                      FaceModelCacheVector cache, FaceQuad rect, String patternId, int count) {
        synchronized (lock) {
            // The engine call takes its arguments in a different order from this method: blend
            // modes come after the pattern id.
            settings.configEyeshadow(alphas, colors, sides, cache, rect, patternId, blendModes, count);
            settings.enableEyeshadow(true);
        }
        changed();
    }

    public void setEyeShadowPatternLeft(int alpha, int blendMode, Bitmap pattern, FaceQuad rect) {
        FaceModelCacheVector cache = dumpOne(pattern);
        synchronized (lock) {
            settings.configEyeshadowTattooLeft(alpha, blendMode, cache, rect);
        }
    }

    public void setEyeShadowPatternRight(int alpha, int blendMode, Bitmap pattern, FaceQuad rect) {
        FaceModelCacheVector cache = dumpOne(pattern);
        synchronized (lock) {
            settings.configEyeshadowTattooRight(alpha, blendMode, cache, rect);
        }
    }

    public void setEyeShadowPatternBoth(int alpha, int blendMode, Bitmap pattern, FaceQuad rect) {
        setEyeShadowPatternLeft(alpha, blendMode, pattern, rect);
        setEyeShadowPatternRight(alpha, blendMode, pattern, rect);
    }

    public void disableEyeShadow() {
        enable(Feature.EYESHADOW, false);
    }

    // ---- eyebrow ----

    /**
     * The brow's pattern images are drawn with the next brow: they are written into cache files
     * that the next setEyebrow or setEyebrowFromCache adds to the brow's files.
     */
    public void setEyebrowPatternLeft(int alpha, int blendMode, Bitmap pattern, FaceQuad rect) {
        // Only the bitmap is used: it is written to a file and queued for the next brow
        // configuration.
        addEyebrowPattern(pattern);
    }

    public void setEyebrowPatternRight(int alpha, int blendMode, Bitmap pattern, FaceQuad rect) {
        addEyebrowPattern(pattern);
    }

    public void setEyebrowPatternBoth(int alpha, int blendMode, Bitmap pattern, FaceQuad rect) {
        addEyebrowPattern(pattern);
    }

    public FaceModelCacheVector setEyebrow(MakeupState.EyebrowSetting setting, Color2 color, Bitmap leftMask, Bitmap rightMask,
                                           FacePointTriple left, FacePointTriple right, FacePointTriple front,
                                           EyebrowParams params, int count) {
        List<Bitmap> masks = new ArrayList<>();
        masks.add(leftMask);
        masks.add(rightMask);
        // The left mask becomes the first file and the right mask the second, when both are
        // written.
        FaceModelCacheVector cache = dumpAll(masks);
        // A brow with either mask missing or unwritten is not configured; the caller gets null and
        // the brow settings stay as they were.
        if (lastError != ErrorCode.NONE) {
            return null;
        }
        setEyebrowFromCache(setting, color, cache, left, right, front, params, count);
        return cache;
    }

    public void setEyebrowFromCache(MakeupState.EyebrowSetting setting, Color2 color, FaceModelCacheVector cache,
                                    FacePointTriple left, FacePointTriple right, FacePointTriple front,
                                    EyebrowParams params, int count) {
        synchronized (lock) {
            // Builds a new vector so the caller's cache, which is also returned to it, does not
            // take on the pattern files.
            FaceModelCacheVector files = new FaceModelCacheVector();
            for (int i = 0; i < cache.size(); i++) {
                files.add(cache.get(i));
            }
            // For example a cache [L, R] with two queued patterns [P1, P2] gives the engine [L, R,
            // P1, P2].
            for (String path : eyebrowPatternPaths) {
                files.add(path);
            }
            // The queued patterns serve one brow only; a later setEyebrowFromCache with the same
            // cache gets none of them again.
            eyebrowPatternPaths.clear();
            // Without landmarks from setFace, empty brows go to the engine.
            FaceBrow leftBrow = featurePoints != null ? featurePoints.getLeftBrow() : new FaceBrow();
            FaceBrow rightBrow = featurePoints != null ? featurePoints.getRightBrow() : new FaceBrow();
            // The intensity comes from the setting and the style from params; the remaining zeros
            // and the two false flags are fixed values sent on each call.
            settings.configEyebrow(setting.getIntensity(), color, files, left, right, front, params.getValue(), 0,
                    leftBrow, rightBrow, 0, 0, 0, 0, 0, 0, 0, count, false, false);
            settings.enableEyebrow(true);
        }
        changed();
    }

    public void disableEyebrow() {
        synchronized (lock) {
            eyebrowPatternPaths.clear();
        }
        enable(Feature.EYEBROW, false);
    }

    // ---- lips ----

    /**
     * One lip colour (0xAARRGGBB): the colour goes to the engine, its intensity and finish to the
     * settings.
     */
    public void setLipstick(int intensity, boolean active, LipstickRender render, int color, int glossLevel,
                            int shineLevel, int level, int secondaryLevel) {
        synchronized (lock) {
            // The colour travels boxed in an Object array, together with a count of 1 for a single
            // colour.
            ModelManager.getEngine().setLipstickProfile(null, 1, 0, new Object[] {color}, false, 0, 0, null, 0, 0);
            // The colour is not part of these settings: they get only the intensity, finish and
            // levels.
            settings.configOneColorLipstick(intensity, active, render.getValue(), glossLevel, shineLevel, level,
                    secondaryLevel, null);
            settings.enableLipstick(true);
        }
        changed();
    }

    /**
     * Two lip colours, the upper and the lower (0xAARRGGBB), mixed by ratio and feather.
     */
    public void setTwoColorLipstick(int intensity, int ratio, int feather, boolean active, LipstickRender render,
                                    int blendType, int upperColor, int lowerColor, int upperGlossLevel,
                                    int lowerGlossLevel, int upperShineLevel, int lowerShineLevel, int level,
                                    int secondaryLevel) {
        synchronized (lock) {
            // A count of 2 with the upper colour first and the lower second.
            ModelManager.getEngine().setLipstickProfile(null, 2, 0, new Object[] {upperColor, lowerColor}, false, 0, 0,
                    null, 0, 0);
            // The true sent after the render value is fixed for the two-colour case.
            settings.configTwoColorsLipstick(intensity, active, render.getValue(), true, ratio, feather, blendType,
                    upperGlossLevel, lowerGlossLevel, upperShineLevel, lowerShineLevel, level, secondaryLevel, null);
            settings.enableLipstick(true);
        }
        changed();
    }

    public void disableLipstick() {
        enable(Feature.LIPSTICK, false);
    }

    // ---- face ----

    /**
     * The two cheek masks of the blush: written into two files, handed back as the pair of
     * their paths (left, right).
     */
    public Pair<String, String> setEyeColor(int intensity, Color2 color, Bitmap left, Bitmap right, boolean flip) {
        // Cleared once here because the two dump calls below only ever set it to DUMP_FAILED,
        // never back to NONE.
        lastError = ErrorCode.NONE;
        String leftPath = dump(left);
        String rightPath = dump(right);
        // If either mask fails, nothing is configured; a file written for the other mask stays on
        // disk, but its path is not returned.
        if (lastError != ErrorCode.NONE) {
            return null;
        }
        setEyeColorFromCache(intensity, color, leftPath, rightPath, flip);
        return new Pair<>(leftPath, rightPath);
    }

    public void setEyeColorFromCache(int intensity, Color2 color, String leftPath, String rightPath, boolean flip) {
        synchronized (lock) {
            // The two paths set the blush masks, and flip is passed through unchanged.
            settings.configBlush(intensity, color, leftPath, rightPath, flip);
            settings.enableBlush(true);
        }
        changed();
    }

    public void disableEyeColor() {
        enable(Feature.BLUSH, false);
    }

    /**
     * The coloured lenses: the masks (one a colour) and the occluder mask, written into files and
     * handed back as (occluder, masks).
     */
    public Pair<String, List<String>> setShadow(int intensity, float ratio, int irisRadius, ColorVector colors,
                                                Bitmap occluder, List<Bitmap> masks) {
        // Cleared once for the occluder and all the masks together, so a failure in any of them is
        // seen below.
        lastError = ErrorCode.NONE;
        String occluderPath = dump(occluder);
        List<String> paths = new ArrayList<>();
        // A mask that fails adds null to the list; the check below then returns before the list is
        // used.
        for (Bitmap mask : masks) {
            paths.add(dump(mask));
        }
        // When any write fails the whole call returns null and the eye contact settings are left
        // untouched.
        if (lastError != ErrorCode.NONE) {
            return null;
        }
        setShadowFromCache(intensity, ratio, irisRadius, colors, occluderPath, paths);
        return new Pair<>(occluderPath, paths);
    }

    public void setShadowFromCache(int intensity, float ratio, int irisRadius, ColorVector colors, String occluderPath,
                                   List<String> maskPaths) {
        synchronized (lock) {
            // Each mask path becomes one cache entry, in list order, so it lines up with colors at
            // the same index.
            FaceModelCacheVector cache = new FaceModelCacheVector();
            for (String path : maskPaths) {
                cache.add(path);
            }
            // The occluder goes in its own vector of one path.
            FaceModelCacheVector occluder = new FaceModelCacheVector();
            occluder.add(occluderPath);
            settings.configEyeContact(intensity, ratio, irisRadius, colors, cache, occluder);
            settings.enableEyeContact(true);
        }
        changed();
    }

    public void disableShadow() {
        enable(Feature.EYE_CONTACT, false);
    }

    public void setFoundation(int intensity, Color2 color, int toneMode) {
        synchronized (lock) {
            settings.configFoundation(intensity, color, toneMode);
            settings.enableFoundation(true);
        }
        changed();
    }

    public void disableFoundation() {
        enable(Feature.FOUNDATION, false);
    }

    public void setDoubleEyelid(int intensity, Color2 color, Bitmap model, FaceQuad rect, String patternId) {
        // Unlike the other single-pattern setters, this one turns its feature on and tells the
        // listener.
        FaceModelCacheVector cache = dumpOne(model);
        // A null or unwritten model leaves the double eyelid settings as they were.
        if (lastError != ErrorCode.NONE) {
            return;
        }
        synchronized (lock) {
            settings.configDoubleEyelid(intensity, color, cache, rect, patternId);
            settings.enableDoubleEyelid(true);
        }
        changed();
    }

    public void disableDoubleEyelid() {
        enable(Feature.DOUBLE_EYELID, false);
    }

    /**
     * Contour and highlight: one mask per colour, each placed at its point.
     */
    public void setContour(int intensity, IntVector alphas, IntVector renderTypes, ColorVector colors,
                           IntVector blendModes, List<Bitmap> masks, List<Point> points, String patternId) {
        FaceModelCacheVector cache = dumpAll(masks);
        // A null point becomes an IntPoint whose coordinates are never set.
        IntPointVector centers = toPoints(points);
        synchronized (lock) {
            settings.configFaceContourPattern(intensity, alphas, renderTypes, colors, blendModes, cache, centers, patternId);
            settings.enableFaceContourPattern(true);
        }
        changed();
    }

    public void disableContour() {
        enable(Feature.FACE_CONTOUR, false);
    }

    public void setHairDye(IntVector strengths, IntVector contrasts, ColorVector colors, HairDyeMode mode,
                           float coverage, float blend) {
        synchronized (lock) {
            settings.configHairDye(strengths, contrasts, colors, mode.getValue(), coverage, blend);
            settings.enableHairDye(true);
        }
        changed();
    }

    public void disableHairDye() {
        enable(Feature.HAIR_DYE, false);
    }

    public void setFaceArtActive(boolean active) {
        enable(Feature.FACE_ART, active);
    }

    /**
     * Face art: each model whose guid has no cache file yet is written into one (and the file
     * recorded in cacheMap under the guid); the engine gets the files in the guids' order.
     */
    public void setFaceArt(Map<String, String> cacheMap, List<String> guids, List<Bitmap> models, List<Point> points,
                           List<UIFaceTattooColor> colors, List<Boolean> threeD) {
        // Face art gets only new files and points here; whether it shows is set separately through
        // setFaceArtActive.
        FaceModelCacheVector cache = dumpByGuid(cacheMap, guids, models);
        synchronized (lock) {
            settings.configFaceArt(cache, toPoints(points), toColors(colors), toBools(threeD));
        }
        changed();
    }

    public void disableFaceArt() {
        enable(Feature.FACE_ART, false);
    }

    public void setFaceWidget(Map<String, String> cacheMap, List<String> guids, List<Bitmap> models, List<Point> points,
                              List<UIFaceTattooColor> colors, List<Boolean> blend) {
        FaceModelCacheVector cache = dumpByGuid(cacheMap, guids, models);
        synchronized (lock) {
            settings.configFaceWidget(cache, toPoints(points), toColors(colors), toBools(blend));
            // An empty guid list turns the widget off, so clearing the widgets and configuring
            // them happen in one call.
            settings.enableFaceWidget(!guids.isEmpty());
        }
        changed();
    }

    public void disableFaceWidget() {
        enable(Feature.FACE_WIDGET, false);
    }

    // ---- retouch levels ----

    public void setSmoothness(int level) {
        synchronized (lock) {
            // Each retouch setter sends a single level to the settings under the lock and then
            // tells the listener.
            settings.configSkinSmooth(level);
        }
        changed();
    }

    public void setLipGloss(int level) {
        synchronized (lock) {
            // This setter's level goes to face reshape.
            settings.configFaceReshape(level);
        }
        changed();
    }

    public void setBlur(int level) {
        synchronized (lock) {
            // This setter's level goes to eye enlargement.
            settings.configEyeEnlargement(level);
        }
        changed();
    }

    public void setWhitening(int level) {
        synchronized (lock) {
            // Whitening is on only for a positive level: 30 sends (true, 30), while 0 or a
            // negative level turns it off.
            settings.configTeethWhitening(level > 0, level);
        }
        changed();
    }

    public void setBrightness(int level) {
        synchronized (lock) {
            // This setter's level goes to anti-shine.
            settings.configAntiShine(level);
        }
        changed();
    }

    public void setCheekTint(int level) {
        synchronized (lock) {
            // This setter's level goes to eye bag removal.
            settings.configEyeBagRemoval(level);
        }
        changed();
    }

    public void setHairLevel(int level) {
        synchronized (lock) {
            // This setter's level goes to nose enhancement.
            settings.configNoseEnhancement(level);
        }
        changed();
    }

    /** The sparkle of the eyes; an inactive stylist sends no sparkle. */
    public void setEyeSheen(int level, boolean active) {
        synchronized (lock) {
            settings.configSparkleEye(active ? level : 0);
        }
        changed();
    }

    public void setSkipPreview(boolean skip) {
        synchronized (lock) {
            // The flag goes to auto spot removal.
            settings.configAutoSpotRemoval(skip);
        }
        changed();
    }

    public void setShadowEnabled(boolean enabled) {
        synchronized (lock) {
            // The flag goes to red-eye removal.
            settings.configRedEyeRemoval(enabled);
        }
        changed();
    }

    // ---- helpers ----

    private enum Feature {
        EYESHADOW, EYELASH, EYELINER, EYEBROW, LIPSTICK, BLUSH, FACE_CONTOUR, HAIR_DYE, FOUNDATION, FACE_ART,
        DOUBLE_EYELID, EYE_CONTACT, FACE_WIDGET
    }

    /**
     * One entry point for every on/off switch, so each toggle runs under the lock and is followed
     * by a listener call.
     */
    private void enable(Feature feature, boolean on) {
        synchronized (lock) {
            switch (feature) {
                case EYESHADOW: settings.enableEyeshadow(on); break;
                case EYELASH: settings.enableEyelash(on); break;
                case EYELINER: settings.enableEyeliner(on); break;
                case EYEBROW: settings.enableEyebrow(on); break;
                case LIPSTICK: settings.enableLipstick(on); break;
                case BLUSH: settings.enableBlush(on); break;
                case FACE_CONTOUR: settings.enableFaceContourPattern(on); break;
                case HAIR_DYE: settings.enableHairDye(on); break;
                case FOUNDATION: settings.enableFoundation(on); break;
                case FACE_ART: settings.enableFaceArt(on); break;
                case DOUBLE_EYELID: settings.enableDoubleEyelid(on); break;
                case EYE_CONTACT: settings.enableEyeContact(on); break;
                case FACE_WIDGET: settings.enableFaceWidget(on); break;
            }
        }
        changed();
    }

    private void changed() {
        // Runs after the lock is released, so listener work does not hold up other threads that
        // change settings.
        Listener l = listener;
        if (l != null) {
            l.onSettingsChanged();
        }
    }

    private void addEyebrowPattern(Bitmap pattern) {
        // Clears the shared error first, so a failure of an earlier call does not linger into this
        // pattern write.
        lastError = ErrorCode.NONE;
        String path = dump(pattern);
        // A failed pattern is not queued, and the brow is drawn without it.
        if (path != null) {
            synchronized (lock) {
                eyebrowPatternPaths.add(path);
            }
        }
    }

    private FaceModelCacheVector dumpOne(Bitmap bitmap) {
        // Goes through dumpAll, so it also resets lastError; a null bitmap gives an empty vector
        // and DUMP_FAILED.
        return dumpAll(Collections.singletonList(bitmap));
    }

    /**
     * Writes each bitmap into a cache file; a missing bitmap, or one that can't be written, makes
     * the call's error DUMP_FAILED.
     */
    private FaceModelCacheVector dumpAll(List<Bitmap> bitmaps) {
        // Starts each batch clean; a single failing bitmap leaves the error set even if the
        // bitmaps after it are written.
        lastError = ErrorCode.NONE;
        FaceModelCacheVector cache = new FaceModelCacheVector();
        for (Bitmap bitmap : bitmaps) {
            String path = dump(bitmap);
            // Failed bitmaps are skipped instead of added as null, so the vector holds only
            // written files, in input order.
            if (path != null) {
                cache.add(path);
            }
        }
        return cache;
    }

    /**
     * For example, with guids [a, b], cacheMap {a: X} and models [m0, m1], a reuses X, m1 is
     * written to a new file P, cacheMap gains b: P, and the vector is [X, P].
     */
    private FaceModelCacheVector dumpByGuid(Map<String, String> cacheMap, List<String> guids, List<Bitmap> models) {
        lastError = ErrorCode.NONE;
        FaceModelCacheVector cache = new FaceModelCacheVector();
        for (int i = 0; i < guids.size(); i++) {
            // Guids already in the map reuse their file, so a model is written only once, however
            // many times it is configured.
            String path = cacheMap.get(guids.get(i));
            // A guid with no file and no model at its index is left out of the vector.
            if (path == null && i < models.size()) {
                path = dump(models.get(i));
                if (path != null) {
                    // Only a write that succeeded is recorded, so a failed guid is tried again on
                    // the next call.
                    cacheMap.put(guids.get(i), path);
                }
            }
            // Skipping missing paths means the file vector can be shorter than the points, colours
            // and flags sent beside it.
            if (path != null) {
                cache.add(path);
            }
        }
        return cache;
    }

    private String dump(Bitmap bitmap) {
        // A missing bitmap counts as a failed write, so a setter given a null mask sees
        // DUMP_FAILED.
        if (bitmap == null) {
            lastError = ErrorCode.DUMP_FAILED;
            return null;
        }
        File folder = new File(SdkApplication.getFilesDirPath() + CACHE_FOLDER);
        // A random UUID name keeps writes from different calls or threads from overwriting each
        // other's files.
        File file = new File(folder, UUID.randomUUID() + ".png");
        // Creates the cache folder on first use; the result is not checked, because a failure to
        // create it surfaces as an IOException when the file is opened.
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality of 100 here; compress returning
            // false falls through to DUMP_FAILED.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return file.getAbsolutePath();
            }
        } catch (IOException e) {
            Logger.warn("MakeupEngine", "dump cache failed: " + file, e);
        }
        // Reached after a false compress or a caught IOException.
        lastError = ErrorCode.DUMP_FAILED;
        return null;
    }

    private static IntPointVector toPoints(List<Point> points) {
        IntPointVector vector = new IntPointVector();
        for (Point point : points) {
            IntPoint p = new IntPoint();
            // A null point still adds an entry, keeping the vector the same length and order as
            // the input list.
            if (point != null) {
                p.setX(point.x);
                p.setY(point.y);
            }
            vector.add(p);
        }
        return vector;
    }

    private static UIFaceTattooColorVector toColors(List<UIFaceTattooColor> colors) {
        UIFaceTattooColorVector vector = new UIFaceTattooColorVector();
        for (UIFaceTattooColor color : colors) {
            vector.add(color);
        }
        return vector;
    }

    private static BoolVector toBools(List<Boolean> values) {
        BoolVector vector = new BoolVector();
        for (Boolean value : values) {
            // A null flag counts as false, so [true, null, false] becomes [true, false, false].
            vector.add(value != null && value);
        }
        return vector;
    }
}
