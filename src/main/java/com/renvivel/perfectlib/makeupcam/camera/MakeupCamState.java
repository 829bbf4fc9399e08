/*
 * Process-wide singleton holding the live camera makeup state. It stores the active feature set,
 * per-feature names, colour lists and intensities, per-id pattern configs, masks and colour lists,
 * effect objects, quality, layout and counters. The active set is guarded by synchronising on the
 * set itself. The per-id maps and effect objects use ConcurrentHashMap, the per-feature EnumMaps
 * have no locking, and quality is volatile. reset clears the per-look state but keeps itemsByKey,
 * quality and the three ValueHolders.
 */
package com.renvivel.perfectlib.makeupcam.camera;

import collect.ListUtils;
import makeup.pattern.BeautyFeature;
import makeup.pattern.ContourMode;
import makeup.pattern.MakeupData;
import camera.state.ValueHolder;
import util.Checks;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class MakeupCamState {

    /**
     * Holder idiom: the instance is created when getInstance first touches InstanceHolder, and the
     * JVM's class initialisation makes that thread-safe.
     */
    private static class InstanceHolder {
        private static MakeupCamState instance = new MakeupCamState();
    }

    private int progress;
    private MakeupData.SourceType shape;

    private String currentId;
    private float strength;
    private final ValueHolder eventBus;
    private final ValueHolder taskQueue;
    private final ValueHolder resultQueue;
    /**
     * Every read and write locks on this set itself; getActiveEffects hands out a copy rather than
     * the live set.
     */
    private final Set<BeautyFeature> activeEffects;
    private final Map<BeautyFeature, String> primaryNames;
    private final Map<BeautyFeature, String> secondaryNames;
    private final Map<BeautyFeature, String> fallbackNames;
    private final Map<BeautyFeature, List<MakeupData.ColorValue>> itemsByEffect;
    private final Map<BeautyFeature, Integer> intensityByEffect;
    /**
     * ConcurrentHashMap rejects null keys and values, so putConfig, putMasks and putItemsByKey
     * throw NullPointerException on null arguments.
     */
    private final Map<String, MakeupData.Pattern2> configsByKey;
    private final Map<String, List<MakeupData.FaceMask>> masksByKey;
    private final Map<BeautyFeature, Object> effectObjects;
    private final Map<String, List<MakeupData.ColorValue>> itemsByKey;
    private final Map<BeautyFeature, String> pendingNames;
    private final Map<BeautyFeature, String> pendingAliases;
    private int faceCount;
    private volatile CameraSettings.Options.Quality quality;
    private MakeupData.MakeupLook layout;
    /**
     * Public flag that reset clears to false.
     */
    public boolean dirty;
    private MakeupCamState() {
        this.eventBus = new ValueHolder();
        this.taskQueue = new ValueHolder();
        this.resultQueue = new ValueHolder();
        this.activeEffects = EnumSet.noneOf(BeautyFeature.class);
        this.primaryNames = new EnumMap<>(BeautyFeature.class);
        this.secondaryNames = new EnumMap<>(BeautyFeature.class);
        this.fallbackNames = new EnumMap<>(BeautyFeature.class);
        this.itemsByEffect = new EnumMap<>(BeautyFeature.class);
        this.intensityByEffect = new EnumMap<>(BeautyFeature.class);
        this.configsByKey = new ConcurrentHashMap<>();
        this.masksByKey = new ConcurrentHashMap<>();
        this.effectObjects = new ConcurrentHashMap<>();
        this.itemsByKey = new ConcurrentHashMap<>();
        this.quality = CameraSettings.Options.Quality.DEFAULT;
        this.layout = MakeupData.MakeupLook.EMPTY;
        this.pendingNames = new EnumMap<>(BeautyFeature.class);
        this.pendingAliases = new EnumMap<>(BeautyFeature.class);
    }

    /**
     * Fixed starting intensity per feature; for example, BLUSH gives 25, and any feature not
     * listed gives 50.
     */
    public static int getDefaultIntensity(final BeautyFeature type) {
        switch (type) {
            case LIP_LINER:
            case EYE_SHADOW:
            case FACE_CONTOUR:
                return 0;
            case BLUSH:
                return 25;
            case EYE_LASHES:
                return 75;
            case EYE_CONTACT:
                return 40;
            case EYE_BROW:
                return MakeupData.EyebrowMode.ORIGINAL.getDefaultSize();
            case FACE_RESHAPER:
            case EYE_ENLARGER:
                return 0;
            case SKIN_TONER:
                return 45;
            default:
                return 50;
        }
    }

    /**
     * An intensity of -1 means unset and falls back to the original eyebrow mode's default size.
     */
    public static int resolveEyebrowColor(final MakeupData.ColorValue color) {
        Checks.checkNotNull(color, "eyebrow color is null");
        return color.getIntensity() != -1 ? color.getIntensity() : MakeupData.EyebrowMode.ORIGINAL.getDefaultSize();
    }

    public static MakeupCamState getInstance() {
        return InstanceHolder.instance;
    }

    public boolean isActive(final BeautyFeature effect) {
        synchronized (this.activeEffects) {
            return this.activeEffects.contains(effect);
        }
    }

    public int getProgress() {
        return this.progress;
    }

    public String getPrimaryName(final BeautyFeature key) {
        return this.primaryNames.get(key);
    }

    public void setCurrentId(final String value) {
        this.currentId = value;
    }

    public void setPendingName(final BeautyFeature key, final String value) {
        this.pendingNames.put(key, value);
    }

    public CameraSettings.Options.Quality getQuality() {
        return this.quality;
    }

    public String getFallbackName(final BeautyFeature key) {
        return this.fallbackNames.get(key);
    }

    public void setPendingAlias(final BeautyFeature key, final String value) {
        this.pendingAliases.put(key, value);
    }

    public String getCurrentId() {
        return this.currentId;
    }

    public String getSecondaryName(final BeautyFeature key) {
        return this.secondaryNames.get(key);
    }

    public List<MakeupData.ColorValue> getItems(final BeautyFeature effect) {
        return this.itemsByEffect.get(effect);
    }

    public MakeupData.MakeupLook getLayout() {
        return this.layout;
    }

    public Object getEffectObject(final BeautyFeature effect) {
        return this.effectObjects.get(effect);
    }

    public ValueHolder getEventBus() {
        return this.eventBus;
    }

    public int getIntensity(final BeautyFeature effect) {
        if (this.intensityByEffect.containsKey(effect)) {
            return (int) this.intensityByEffect.get(effect);
        }
        // Returns -1000 when nothing is stored, so callers can tell "unset" from a stored 0, which
        // several features use as their default.
        return -1000;
    }

    public ValueHolder getTaskQueue() {
        return this.taskQueue;
    }

    public String getPendingName(final BeautyFeature key) {
        return this.pendingNames.get(key);
    }

    public ValueHolder getResultQueue() {
        return this.resultQueue;
    }

    public String getPendingAlias(final BeautyFeature key) {
        return this.pendingAliases.get(key);
    }

    /**
     * Checks only the features in MakeupCtrl.features, and each isActive call locks separately, so
     * the result is not one atomic snapshot.
     */
    boolean hasAnyActive() {
        for (final BeautyFeature effect : MakeupCtrl.features) {
            if (this.isActive(effect)) {
                return true;
            }
        }
        return false;
    }

    public MakeupData.Pattern2 getConfig(final String name) {
        return this.configsByKey.get(name);
    }

    public void setStrength(final float value) {
        this.strength = value;
    }

    public void setFaceCount(final int count) {
        this.faceCount = count;
    }

    public void setQuality(final CameraSettings.Options.Quality quality) {
        this.quality = Checks.requireNonNull(quality);
    }

    public void putMasks(final String id, final List<MakeupData.FaceMask> masks) {
        this.masksByKey.put(id, masks);
    }

    public void putConfig(final String id, final MakeupData.Pattern2 config) {
        this.configsByKey.put(id, config);
    }

    public void activate(final BeautyFeature effect) {
        synchronized (this.activeEffects) {
            this.activeEffects.add(effect);
        }
    }

    public void putIntensity(final BeautyFeature effect, final int intensity) {
        this.intensityByEffect.put(effect, intensity);
    }

    /**
     * A null value removes the entry, because ConcurrentHashMap cannot store null.
     */
    void putEffectObject(final BeautyFeature key, final Object value) {
        if (value == null) {
            this.effectObjects.remove(key);
        } else {
            this.effectObjects.put(key, value);
        }
    }

    public void putPrimaryName(final BeautyFeature key, final String value) {
        this.primaryNames.put(key, value);
    }

    public void putItems(final BeautyFeature feature, final List<MakeupData.ColorValue> items) {
        this.itemsByEffect.put(feature, items);
    }

    public void putItem(BeautyFeature feature, final MakeupData.ColorValue color) {
        // A null colour stores a null list rather than an empty one.
        putItems(feature, color != null ? ListUtils.listOf(color) : null);
    }

    public void setLayout(final MakeupData.MakeupLook value) {
        this.layout = Checks.requireNonNull(value);
    }

    public void setShape(final MakeupData.SourceType shape) {
        this.shape = shape;
    }

    /**
     * Checks, under the active-set lock, whether a feature is active and, for FACE_CONTOUR,
     * whether its stored HighlightContourSettings has a highlight or a contour item of the given
     * mode. Any other active feature answers true. A FACE_CONTOUR whose effect object is missing
     * or of another type answers false.
     */
    public boolean hasContourSide(final BeautyFeature feature, final ContourMode contourMode) {
        synchronized (this.activeEffects) {
            if (!this.activeEffects.contains(feature)) {
                return false;
            }
            if (feature == BeautyFeature.FACE_CONTOUR) {
                final Object contourObject = this.getEffectObject(feature);
                if (contourObject instanceof HighlightContourSettings) {
                    final HighlightContourSettings.MakeupItem highlight = ((HighlightContourSettings) contourObject).getHighlight();
                    final HighlightContourSettings.MakeupItem contour = ((HighlightContourSettings) contourObject).getContour();
                    return (highlight != null && highlight.getSettingType() == contourMode) || (contour != null && contour.getSettingType() == contourMode);
                }
                return false;
            }
            return true;
        }
    }

    public List<MakeupData.FaceMask> getMasks(final String id) {
        return this.masksByKey.get(id);
    }

    /**
     * Only the active set is cleared under its lock; the remaining fields are cleared without
     * locking. currentId becomes an empty string rather than null.
     */
    public void reset() {
        synchronized (this.activeEffects) {
            this.activeEffects.clear();
        }
        this.primaryNames.clear();
        this.secondaryNames.clear();
        this.fallbackNames.clear();
        this.itemsByEffect.clear();
        this.intensityByEffect.clear();
        this.configsByKey.clear();
        this.masksByKey.clear();
        this.effectObjects.clear();
        this.setFaceCount(0);
        this.setProgress(0);
        this.shape = null;
        this.currentId = "";
        this.strength = -1.0f;
        this.layout = MakeupData.MakeupLook.EMPTY;
        this.pendingNames.clear();
        this.pendingAliases.clear();
        this.dirty = false;
    }

    public void setProgress(final int progress) {
        this.progress = progress;
    }

    public void putItemsByKey(final String key, final List<MakeupData.ColorValue> items) {
        this.itemsByKey.put(key, items);
    }

    public void deactivate(final BeautyFeature feature) {
        synchronized (this.activeEffects) {
            this.activeEffects.remove(feature);
        }
    }

    public void putFallbackName(final BeautyFeature feature, final String value) {
        this.fallbackNames.put(feature, value);
    }

    public List<MakeupData.ColorValue> getItemsByKey(final String key) {
        return this.itemsByKey.get(key);
    }

    public Set<BeautyFeature> getActiveEffects() {
        synchronized (this.activeEffects) {
            // Copies under the lock; copyOf accepts an empty EnumSet here because an EnumSet
            // argument needs no element to learn its type.
            return EnumSet.copyOf(this.activeEffects);
        }
    }

    public void putSecondaryName(final BeautyFeature feature, final String value) {
        this.secondaryNames.put(feature, value);
    }
}
