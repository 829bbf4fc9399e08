package com.renvivel.perfectlib.makeupcam.camera;

import com.google.common.collect.ImmutableList;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantLock;

import makeup.pattern.BeautyFeature;
import makeup.pattern.MakeupData.ColorValue;

/**
 * The makeup part of the live makeup controller (see MakeupCamera): per feature, the layers
 * (colours and intensities) that the frames are drawn with. The layers are changed only on the
 * render thread, through the tasks it queues (ApplyMakeupTask, ClearLayerTask, LoadMakeupTask), so
 * each frame sees one consistent set.
 */
public abstract class MakeupCtrl extends MakeupCamera {

    /** The features the live filter draws. */
    public static final List<BeautyFeature> features = ImmutableList.of(
            BeautyFeature.LIP_STICK,
            BeautyFeature.LIP_LINER,
            BeautyFeature.BLUSH,
            BeautyFeature.EYE_SHADOW,
            BeautyFeature.EYE_LINES,
            BeautyFeature.EYE_LASHES,
            BeautyFeature.EYE_CONTACT,
            BeautyFeature.SKIN_TONER,
            BeautyFeature.FACE_CONTOUR,
            BeautyFeature.HAIR_DYE);

    /** Held while the makeup models are prepared, so no frame is drawn with half of them. */
    public static final ReentrantLock renderLock = new ReentrantLock();

    /** What the controller asks of the SDK's camera settings. */
    public interface GroupProvider {
        /** The folder of the engine's models. */
        String getModelPath();
    }

    /** One layer of a feature: the colour (ARGB) and intensity (0..100) it is drawn with. */
    public static final class Layer {
        public int color;
        public int intensity;
        /** 100 once the layer is loaded and drawn, 0 before. */
        public int progress;
    }

    /** The layers of one feature, by index. */
    public static final class EffectParams implements Target {
        public final BeautyFeature feature;
        private final List<Layer> layers = new ArrayList<>();

        public EffectParams(BeautyFeature feature) {
            this.feature = feature;
        }

        /** The layer at index, made empty when there is none yet. */
        public Layer get(int index) {
            while (layers.size() <= index) {
                layers.add(new Layer());
            }
            return layers.get(index);
        }

        public int size() {
            return layers.size();
        }

        /** Drops the layers from index on. */
        void truncate(int size) {
            while (layers.size() > size) {
                layers.remove(layers.size() - 1);
            }
        }
    }

    /** Sets the colour of a layer. */
    public interface ApplyHandler {
        void apply(EffectParams params, int index, ColorValue color);
    }

    /** Sets a second colour of a layer. */
    public interface SecondaryApplyHandler {
        void apply(EffectParams params, int index, ColorValue color);
    }

    /** Clears the layers of a feature from an index on. */
    public interface ClearLayerHandler {
        void clear(EffectParams params, int index);
    }

    /** Loads a layer so that it is drawn. */
    public interface LoadMakeupHandler {
        void load(EffectParams params, int index);
    }

    private final Map<BeautyFeature, EffectParams> effects = Collections.synchronizedMap(new EnumMap<BeautyFeature, EffectParams>(BeautyFeature.class));

    MakeupCtrl() {
    }

    /**
     * The entry's key with the items of its value (a collection) that are in first and not in
     * second.
     */
    public static Object transformEntry(Collection first, Collection second, Map.Entry entry) {
        final List<Object> kept = new ArrayList<>();
        for (Object item : (Collection<?>) entry.getValue()) {
            if (first.contains(item) && !second.contains(item)) {
                kept.add(item);
            }
        }
        return new AbstractMap.SimpleImmutableEntry<>(entry.getKey(), kept);
    }

    /** The layers of a feature; its layers change on the render thread only. */
    final EffectParams getEffect(BeautyFeature feature) {
        EffectParams params = effects.get(feature);
        if (params == null) {
            params = new EffectParams(feature);
            effects.put(feature, params);
        }
        return params;
    }

    /** Whether the feature has a loaded layer; render thread only. */
    final boolean isDrawn(BeautyFeature feature) {
        final EffectParams params = effects.get(feature);
        return params != null && params.size() > 0 && params.get(0).progress == 100;
    }

    private final ApplyHandler applier = this::applyColor;
    private final ClearLayerHandler clearer = this::clearLayers;
    private final LoadMakeupHandler loader = this::loadLayer;

    /**
     * The colour's own intensity, or the feature's default when the colour has none (-1).
     */
    final void applyColor(EffectParams params, int index, ColorValue color) {
        final Layer layer = params.get(index);
        layer.color = color.getArgb();
        layer.intensity = color.getIntensity() >= 0 ? color.getIntensity() : MakeupCamState.getDefaultIntensity(params.feature);
        layer.progress = 0;
    }

    final void clearLayers(EffectParams params, int index) {
        params.truncate(index);
    }

    final void loadLayer(EffectParams params, int index) {
        params.get(index).progress = 100;
    }

    /**
     * Queues the layers of each live feature to the render thread as MakeupCamState holds them: the
     * colours of an active feature, each with the feature's stored intensity when it has one,
     * nothing for the others.
     */
    final void queueMakeup(Executor renderThread) {
        final MakeupCamState state = MakeupCamState.getInstance();
        for (final BeautyFeature feature : features) {
            final List<ColorValue> colors = state.isActive(feature) && state.getItems(feature) != null
                    ? state.getItems(feature) : Collections.<ColorValue>emptyList();
            final int intensity = state.getIntensity(feature);
            final EffectParams params = getEffect(feature);
            for (int i = 0; i < colors.size(); i++) {
                final ColorValue color = new ColorValue(colors.get(i));
                if (intensity != -1000) {
                    color.setIntensity(intensity);
                }
                renderThread.execute(new ApplyMakeupTask(applier, params, i, color));
                renderThread.execute(new LoadMakeupTask(loader, params, i));
            }
            renderThread.execute(new ClearLayerTask(clearer, params, colors.size()));
        }
    }
}
