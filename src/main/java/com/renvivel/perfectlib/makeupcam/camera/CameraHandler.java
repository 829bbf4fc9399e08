package com.renvivel.perfectlib.makeupcam.camera;

import android.graphics.Bitmap;

import com.cyberlink.clgpuimage.FrameCapture;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import makeup.pattern.BeautyFeature;
import makeup.pattern.MakeupData.ColorValue;

/**
 * The camera part of the live makeup controller (see MakeupCamera): the SDK's camera settings,
 * the lock of the engine and the entries of the features.
 */
public abstract class CameraHandler extends MakeupCtrl {

    /**
     * Guards the engine: the live camera holds the read lock while it hands the engine a frame, and
     * the engine is released under the write lock.
     */
    public static final ReentrantReadWriteLock engineLock = new ReentrantReadWriteLock();
    public static final ReentrantReadWriteLock.ReadLock readLock = engineLock.readLock();
    public static final ReentrantReadWriteLock.WriteLock writeLock = engineLock.writeLock();

    /** The optional features a style is configured with. */
    public static class FeatureOptions {
        public volatile boolean lipGlossEnabled;
        public volatile boolean blurEnabled;
    }

    /** What the controller is given by the SDK. */
    public interface Listener extends GroupProvider {
    }

    /**
     * The SDK's camera settings, as init leaves them: the two feature settings of the session
     * (face sharpening, eye enlarging) and the folder of the engine's models.
     */
    public static class Settings extends FeatureOptions implements Listener {
        public volatile boolean primaryInfo;
        public volatile boolean secondaryInfo;
        public volatile String modelPath = "";
        /** Whether a photo's detected hair is re-detected when the face reshaper level changes. */
        public volatile boolean detection;

        @Override
        public String getModelPath() {
            return modelPath;
        }
    }

    /** A picture captured from the frames: whether it was taken, the frame and its bitmap. */
    public static class CaptureResult {
        public final boolean success;
        public final FrameCapture.Frame frame;
        public final Bitmap bitmap;

        public CaptureResult(boolean success, FrameCapture.Frame frame, Bitmap bitmap) {
            this.success = success;
            this.frame = frame;
            this.bitmap = bitmap;
        }
    }

    /** A change of the live makeup that may fail: error is null when it took. */
    public static class Result extends CameraResult {
        public volatile Throwable error;
    }

    /** A feature of the camera and whether its state is kept when it is cleared. */
    public static class CameraEntry implements Target {
        public final CameraHandler owner;
        public final BeautyFeature feature;
        public final boolean keepAlive;

        public CameraEntry(CameraHandler owner, BeautyFeature feature, boolean keepAlive) {
            this.owner = owner;
            this.feature = feature;
            this.keepAlive = keepAlive;
        }
    }

    /** A value kept per feature type. */
    public static class ValueHolder {
        public int value;
    }

    /** Sets the colour of an entry at an index. */
    public interface CameraState {
        void applyColor(CameraEntry entry, int index, ColorValue color);
    }

    /** Hands a value to its receiver with an index. */
    public interface Dispatcher {
        void dispatch(Object value, int index);
    }

    /** A value waiting to be dispatched by its owner. */
    public static class PendingCall {
        public final CameraHandler owner;
        public final Object value;

        public PendingCall(CameraHandler owner, Object value) {
            this.owner = owner;
            this.value = value;
        }
    }

    /** Whether a null feature type is refused as a key. */
    public final boolean keyCheck = true;

    /** Hands the values of pending calls on; null until one is set. */
    public volatile Dispatcher dispatcher;

    CameraHandler() {
    }

    /** The entry of a feature. */
    public CameraEntry createEntry(BeautyFeature feature, boolean keepAlive) {
        return new CameraEntry(this, feature, keepAlive);
    }

    /**
     * Adds the source items, then the items of the entry's value (a collection), to the target,
     * and returns the entry's key.
     */
    @SuppressWarnings("unchecked")
    public static Object mergeEntry(Collection source, Map.Entry entry, Collection target) {
        target.addAll(source);
        target.addAll((Collection) entry.getValue());
        return entry.getKey();
    }

    /**
     * The colours of a list whose items are colours (kept as copies) or ARGB ints.
     */
    public static List<ColorValue> toColorValueList(List colors) {
        final List<ColorValue> values = new ArrayList<>(colors.size());
        for (Object color : colors) {
            values.add(color instanceof ColorValue ? new ColorValue((ColorValue) color) : new ColorValue((Integer) color));
        }
        return values;
    }
}
