package com.renvivel.perfectlib.makeupcam.camera;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.Pair;

import com.cyberlink.clgpuimage.CLMakeupLiveBlushFilter;
import com.cyberlink.clgpuimage.CLMakeupLiveEyeContactFilter;
import com.cyberlink.clgpuimage.CLMakeupLiveEyeFilter;
import com.cyberlink.clgpuimage.CLMakeupLiveFaceContourFilter;
import com.cyberlink.clgpuimage.CLMakeupLiveFilter;
import com.cyberlink.clgpuimage.CLMakeupLiveFoundationFilter;
import com.cyberlink.clgpuimage.CLMakeupLiveHairDyeFilter;
import com.cyberlink.clgpuimage.CLMakeupLiveLipStickFilter;
import com.cyberlink.clgpuimage.CLMakeupLiveLiplinerFilter;
import com.cyberlink.clgpuimage.FrameCapture;
import com.cyberlink.clgpuimage.FramePipeline;
import com.cyberlink.clgpuimage.GPUImage;
import com.cyberlink.clgpuimage.LiveMakeupMetadata;
import com.google.common.util.concurrent.ListenableFutureTask;
import com.google.common.util.concurrent.Uninterruptibles;
import com.renvivel.perfectlib.HairType;
import com.renvivel.perfectlib.jniproxy.MakeupEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import app.prefs.Logger;
import makeup.bridge.LiveMakeupState;
import makeup.bridge.ModelManager;
import makeup.pattern.BeautyFeature;
import types.HairTypeMode;

/**
 * The live makeup controller (see MakeupCamera for its other names): it takes the camera frames
 * of a live session to its render thread, where for each frame the engine finds the faces, the
 * faces and the makeup layers go into the live makeup metadata, and the session's renderer draws
 * the frame through the live makeup filter. Pictures are taken from the frame on screen.
 */
public class LiveMakeupCtrl extends LiveMakeupController {
    private static final String TAG = "LiveMakeupCtrl";

    /** The most faces the metadata holds. */
    static final int MAX_FACES = 3;

    /** The lowest hair type class the engine reports and the highest, for mapping to HairType. */
    private static final int HAIR_CLASSES = 3;

    final MakeupLiveSession session;
    final GroupProvider groupProvider;
    final EyeModelLoader eyeModelLoader = new EyeModelLoader();

    private volatile int previewWidth;
    private volatile int previewHeight;
    private volatile boolean frontCamera;
    private volatile int cameraOrientation;
    private volatile int level;
    private volatile boolean active;
    private volatile boolean paused;
    private volatile boolean destroyed;
    private volatile boolean makeupEnabled = true;
    private volatile boolean hairDetectionEnabled;
    private volatile boolean qualityCheckEnabled;
    private volatile boolean hairCareMode;
    private volatile boolean faceDetectionEnabled = true;
    private volatile int faceCount = 1;
    private volatile CompletionListener hairAnalysisListener;

    private volatile LipstickTransition lipstickTransition;

    // Render thread only.
    private LiveMakeupState liveState;
    private final Rect[] faces = new Rect[MAX_FACES];
    private final Rect[] rawFaces = new Rect[MAX_FACES];
    private int detectedFaces;
    private final int[] hairClasses = new int[3];
    private String[] hairLabels = new String[0];
    private int[] hairTypes = new int[0];

    public LiveMakeupCtrl(MakeupLiveSession session, CLMakeupLiveFilter filter, GroupProvider groupProvider) {
        super(session.getCameraView(), filter);
        this.session = session;
        this.groupProvider = groupProvider;
    }

    /** The makeup part of this controller: the controller itself. */
    public MakeupCtrl getMakeupCtrl() {
        return this;
    }

    public CLMakeupLiveFilter getLiveFilter() {
        return makeupLiveFilter;
    }

    public MakeupLiveSession getSession() {
        return session;
    }

    // ---- lifecycle ----

    public void onCreate() {
        destroyed = false;
        paused = false;
    }

    public void onResume() {
        paused = false;
    }

    /** Frames sent while paused are dropped. */
    public void onPause() {
        paused = true;
    }

    /** Frames sent after this are dropped. */
    public void onDestroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    // ---- settings ----

    /** The beautifying level, 0..100. */
    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    /** Whether the camera faces the user, and how far its frames are turned clockwise to stand. */
    public void setCameraInfo(boolean frontCamera, int orientation) {
        this.frontCamera = frontCamera;
        this.cameraOrientation = orientation;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public int getCameraOrientation() {
        return cameraOrientation;
    }

    /** Off, the frames pass through the filter without makeup. */
    public void setMakeupEnabled(boolean enabled) {
        makeupEnabled = enabled;
        makeupLiveFilter.setMakeupEnabled(enabled && !hairCareMode);
    }

    /**
     * Which detections run on the frames: faces, and three the stand-in engine doesn't tell apart
     * from it (landmarks, pose, skin). With all off no face is found.
     */
    public void setDetectionOptions(boolean faces, boolean landmarks, boolean pose, boolean skin) {
        faceDetectionEnabled = faces || landmarks || pose || skin;
    }

    public void setHairDetectionEnabled(boolean enabled) {
        hairDetectionEnabled = enabled;
    }

    /** On, each frame's quality goes to the hair analysis listener. */
    public void setQualityCheckEnabled(boolean enabled) {
        qualityCheckEnabled = enabled;
    }

    /** The most faces drawn (0..3); hair care mode tracks none for makeup. */
    public void setFaceCount(int count) {
        faceCount = Math.max(0, Math.min(count, MAX_FACES));
    }

    /** In hair care mode the frames are analyzed rather than made up. */
    public void setHairCareMode(boolean hairCareMode) {
        this.hairCareMode = hairCareMode;
        makeupLiveFilter.setMakeupEnabled(makeupEnabled && !hairCareMode);
    }

    public boolean isHairCareMode() {
        return hairCareMode;
    }

    public void setHairAnalysisListener(CompletionListener listener) {
        hairAnalysisListener = listener;
    }

    /** The comparison of the frames without and with makeup, divided at position (0..1). */
    public void setComparison(boolean enabled, float position) {
        makeupLiveFilter.setCompareEnabled(enabled);
        makeupLiveFilter.setComparePosition(position);
    }

    /**
     * Changes the lipstick of the next frames from its colour now to the given colour within the
     * given time; the lipstick keeps that colour after it, until makeup is applied again.
     */
    public void startLipstickTransition(int durationInMillis, int color) {
        lipstickTransition = new LipstickTransition(System.currentTimeMillis(), Math.max(durationInMillis, 0), color);
    }

    /** Prepares the filter for the preview size; run it on the render thread. */
    public void prepareLiveFilter() {
        if (!makeupLiveFilter.isInitialized()) {
            makeupLiveFilter.init();
        }
        makeupLiveFilter.setMakeupEnabled(makeupEnabled && !hairCareMode);
    }

    // ---- makeup ----

    /** The render thread, as an executor. */
    final Executor renderThread() {
        return session::postToGlThread;
    }

    /**
     * Queues the makeup that MakeupCamState holds to the render thread: the frames drawn after
     * the queued tasks show it.
     */
    public void applyMakeup() {
        lipstickTransition = null;
        queueMakeup(renderThread());
    }

    // ---- frames ----

    /** Queues a camera frame to the render thread; dropped while paused or once destroyed. */
    public void sendFrame(CameraController.FrameBuffer frame) {
        if (paused || destroyed) {
            return;
        }
        session.postToGlThread(() -> renderFrame(frame, session.getGpuImage()));
    }

    /**
     * Draws a frame through the filter into the renderer; render thread only. Returns the rendered
     * frame.
     */
    final FramePipeline.Frame renderFrame(CameraController.FrameBuffer frame, GPUImage renderer) {
        final int orientation = frame.orientation;
        final int width = orientation == 90 || orientation == 270 ? frame.height : frame.width;
        final int height = orientation == 90 || orientation == 270 ? frame.width : frame.height;
        findFaces(frame, width, height);
        pushMetadata();
        final FramePipeline.Frame rendered = renderer.onPreviewFrame(frame.data, frame.width, frame.height,
                frame.mirrored, orientation, frame.timestamp);
        MakeupCamState.getInstance().setFaceCount(detectedFaces);
        final CompletionListener listener = hairAnalysisListener;
        if (listener != null && qualityCheckEnabled) {
            listener.onComplete(checkQuality(frame, width, height));
        }
        return rendered;
    }

    /**
     * Hands the frame to the engine and keeps the faces it finds, turned and mirrored as the frame
     * is drawn.
     */
    private void findFaces(CameraController.FrameBuffer frame, int width, int height) {
        detectedFaces = 0;
        for (int i = 0; i < MAX_FACES; i++) {
            faces[i] = null;
            rawFaces[i] = null;
        }
        // Hair care finds the face for its quality check and picture even with the makeup's
        // detections off.
        if (!faceDetectionEnabled && !(hairCareMode && (qualityCheckEnabled || hairDetectionEnabled))) {
            return;
        }
        final Object[] rects = new Object[MAX_FACES];
        for (int i = 0; i < MAX_FACES; i++) {
            rects[i] = new int[4];
        }
        final boolean[] detected = new boolean[MAX_FACES];
        CameraHandler.readLock.lock();
        try {
            final MakeupEngine engine = ModelManager.getEngine();
            engine.sendFrameBuffer(frame.data, frame.width, frame.height, frame.width, !frontCamera,
                    frame.orientation == 90 || frame.orientation == 270);
            engine.getFaceRectangle(rects, detected);
        } finally {
            CameraHandler.readLock.unlock();
        }
        for (int i = 0; i < MAX_FACES; i++) {
            if (detected[i]) {
                final int[] r = (int[]) rects[i];
                rawFaces[i] = new Rect(r[0], r[1], r[2], r[3]);
                faces[i] = upright(rawFaces[i], frame.width, frame.height, frame.orientation, frame.mirrored, width);
                detectedFaces++;
            }
        }
    }

    /** A rect of a frame of width x height as it stands once the frame is turned and mirrored. */
    static Rect upright(Rect r, int width, int height, int orientation, boolean mirrored, int uprightWidth) {
        final Rect turned;
        switch (orientation) {
            case 90:
                turned = new Rect(height - r.bottom, r.left, height - r.top, r.right);
                break;
            case 180:
                turned = new Rect(width - r.right, height - r.bottom, width - r.left, height - r.top);
                break;
            case 270:
                turned = new Rect(r.top, width - r.right, r.bottom, width - r.left);
                break;
            default:
                turned = new Rect(r);
                break;
        }
        if (mirrored) {
            return new Rect(uprightWidth - turned.right, turned.top, uprightWidth - turned.left, turned.bottom);
        }
        return turned;
    }

    /**
     * Writes the faces and the layers of the drawn features into the live makeup metadata, lets
     * the engine complete it and pushes it to the filter, marking the slots that hold a face.
     */
    private void pushMetadata() {
        if (liveState == null) {
            liveState = new LiveMakeupState(ModelManager.getEngine(), makeupLiveFilter);
        }
        final boolean drawMakeup = makeupEnabled && !hairCareMode;
        // In hair care mode the first face is marked (for the points of a picture) but not made up.
        final int drawnFaces = hairCareMode ? 1 : faceCount;
        final CLMakeupLiveFilter.LiveFrameInformation[] frameInfo = liveState.getFrameInfo();
        for (int i = 0; i < MAX_FACES; i++) {
            final Rect face = i < drawnFaces ? faces[i] : null;
            frameInfo[i].faceDetected = face != null;
            if (face != null) {
                frameInfo[i].left = face.left;
                frameInfo[i].top = face.top;
                frameInfo[i].right = face.right;
                frameInfo[i].bottom = face.bottom;
            }
            setLayer(liveState.getLipstickData()[i], BeautyFeature.LIP_STICK, drawMakeup);
            applyLipstickTransition(liveState.getLipstickData()[i]);
            setLayer(liveState.getLinerData()[i], BeautyFeature.LIP_LINER, drawMakeup);
            setLayer(liveState.getBlushData()[i], BeautyFeature.BLUSH, drawMakeup);
            setLayer(liveState.getEyeMakeupData()[i][0], BeautyFeature.EYE_SHADOW, drawMakeup);
            setLayer(liveState.getEyeMakeupData()[i][1], BeautyFeature.EYE_LINES, drawMakeup);
            setLayer(liveState.getEyeMakeupData()[i][0].lashes, BeautyFeature.EYE_LASHES, drawMakeup);
            setLayer(liveState.getEyeContactData()[i], BeautyFeature.EYE_CONTACT, drawMakeup);
            setLayer(liveState.getFoundationData()[i], BeautyFeature.SKIN_TONER, drawMakeup);
            setLayer(liveState.getFaceContourData()[i], BeautyFeature.FACE_CONTOUR, drawMakeup);
            setLayer(liveState.getHairDyeData()[i], BeautyFeature.HAIR_DYE, drawMakeup);
        }
        liveState.processAll();
        final boolean[] flags = liveState.getDirtyFlags();
        for (int i = 0; i < flags.length; i++) {
            flags[i] = frameInfo[i].faceDetected;
        }
        liveState.applyFlags();
    }

    /** The first layer of a feature, when it is loaded; nothing otherwise. */
    private void setLayer(LiveMakeupMetadata metadata, BeautyFeature feature, boolean drawMakeup) {
        if (drawMakeup && isDrawn(feature)) {
            final Layer layer = getEffect(feature).get(0);
            metadata.set(true, layer.color, layer.intensity);
        } else {
            metadata.set(false, 0, 0);
        }
    }

    private void applyLipstickTransition(CLMakeupLiveLipStickFilter.LipstickData lipstick) {
        final LipstickTransition transition = lipstickTransition;
        if (transition == null || !lipstick.enabled) {
            return;
        }
        lipstick.color = transition.colorAt(System.currentTimeMillis(), lipstick.color);
    }

    // ---- pictures ----

    /**
     * Runs work on the render thread and waits for it: after every frame queued before it.
     */
    public final <T> T runOnRenderThread(Callable<T> work) {
        final ListenableFutureTask<T> task = ListenableFutureTask.create(work);
        session.postToGlThread(task);
        try {
            return Uninterruptibles.getUninterruptibly(task);
        } catch (ExecutionException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    /**
     * Captures the frame on screen, once the frames sent before it are drawn. A frame without a
     * face gives no bitmap and success false; so does a capture before the first frame.
     */
    public CameraController.CaptureResult capturePicture() {
        return runOnRenderThread(() -> {
            final FrameCapture.Frame frame = FrameCapture.capture(session.getGpuImage());
            if (frame == null) {
                return new CameraResultCallback(null, new FrameCapture.Frame(), false);
            }
            return new LiveCaptureTask(this, frame).call();
        });
    }

    /**
     * Renders an NV21 buffer the way a camera frame is drawn, into a renderer of its own (the view
     * keeps its frame), with the makeup of the frames; render thread only.
     */
    public final FramePipeline.Frame renderBuffer(CameraController.FrameBuffer frame) {
        final GPUImage renderer = new GPUImage();
        renderer.setFilter(session.getGpuImage().getFilter());
        return renderFrame(frame, renderer);
    }

    /** The faces of the last frame, as drawn; render thread only. */
    public final List<Rect> getFaces() {
        final List<Rect> found = new ArrayList<>();
        for (Rect face : faces) {
            if (face != null) {
                found.add(new Rect(face));
            }
        }
        return found;
    }

    // ---- hair care ----

    /**
     * The frame's quality for a hair care picture: the face's size and place in the frame and the
     * light on it (the mean luma of the frame). The stand-in engine reports no pose, so the yaw is
     * read from the light on the face as the camera gives it: 90 * (right - left) / (right + left
     * + 1), where left and right are the mean luma of the face's two halves (an evenly lit face
     * reads 0, frontal; a face lit on its right reads turned to the right, above 0).
     */
    private LegacyFaceQuality checkQuality(CameraController.FrameBuffer frame, int width, int height) {
        final LegacyFaceQuality quality = new LegacyFaceQuality();
        final Rect face = faces[0];
        quality.m_is_face_detected = face != null;
        if (face == null) {
            return quality;
        }
        final float area = (float) face.width() * face.height() / ((float) width * height);
        if (face.left < 0 || face.top < 0 || face.right > width || face.bottom > height) {
            quality.m_face_area_quality = 2;
        } else {
            quality.m_face_area_quality = area < 0.04f ? 1 : 3;
        }
        final float dx = (face.exactCenterX() - width / 2f) / width;
        final float dy = (face.exactCenterY() - height / 2f) / height;
        if (dx < -0.15f) {
            quality.m_face_center_quality = 1;
        } else if (dx > 0.15f) {
            quality.m_face_center_quality = 2;
        } else if (dy < -0.15f) {
            quality.m_face_center_quality = 3;
        } else if (dy > 0.15f) {
            quality.m_face_center_quality = 4;
        } else {
            quality.m_face_center_quality = 5;
        }
        final Rect raw = rawFaces[0];
        final boolean turned = frame.orientation == 90 || frame.orientation == 270;
        final Rect first = turned ? new Rect(raw.left, raw.top, raw.right, raw.centerY())
                : new Rect(raw.left, raw.top, raw.centerX(), raw.bottom);
        final Rect second = turned ? new Rect(raw.left, raw.centerY(), raw.right, raw.bottom)
                : new Rect(raw.centerX(), raw.top, raw.right, raw.bottom);
        final double left = meanLuma(frame, frame.orientation == 90 ? second : first);
        final double right = meanLuma(frame, frame.orientation == 90 ? first : second);
        quality.m_yaw = (float) (90 * (right - left) / (right + left + 1));
        quality.m_face_frontal_quality = Math.abs(quality.m_yaw) < 10 ? 2 : 1;
        final double luma = meanLuma(frame);
        quality.m_lighting_quality = luma < 60 ? 1 : luma < 100 ? 2 : 3;
        return quality;
    }

    /** The mean luma of the rect of the frame (cut to the frame), 0 for an empty one. */
    private static double meanLuma(CameraController.FrameBuffer frame, Rect rect) {
        long sum = 0;
        int count = 0;
        for (int y = Math.max(rect.top, 0); y < Math.min(rect.bottom, frame.height); y++) {
            for (int x = Math.max(rect.left, 0); x < Math.min(rect.right, frame.width); x++) {
                final int i = y * frame.width + x;
                if (i < frame.data.length) {
                    sum += frame.data[i] & 0xff;
                    count++;
                }
            }
        }
        return count == 0 ? 0 : (double) sum / count;
    }

    private static double meanLuma(CameraController.FrameBuffer frame) {
        final int count = Math.min(frame.width * frame.height, frame.data.length);
        long sum = 0;
        for (int i = 0; i < count; i++) {
            sum += frame.data[i] & 0xff;
        }
        return count == 0 ? 0 : (double) sum / count;
    }

    /** Analyzes the hair of three pictures, one for each side of the head. */
    public void analyzeImages(Pair<?, Bitmap> front, Pair<?, Bitmap> left, Pair<?, Bitmap> right) {
        final List<int[]> images = new ArrayList<>();
        final List<int[]> sizes = new ArrayList<>();
        for (Pair<?, Bitmap> side : Arrays.asList(front, left, right)) {
            final Bitmap bitmap = side.second;
            final int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            images.add(pixels);
            sizes.add(new int[] {bitmap.getWidth(), bitmap.getHeight()});
        }
        analyzeHair(images, sizes, HairTypeMode.HAIR_TYPE_PHOTO);
    }

    /** Analyzes the hair of three captured frames, one for each side of the head. */
    public void analyzeFrames(Pair<?, FrameCapture.Frame> front, Pair<?, FrameCapture.Frame> left, Pair<?, FrameCapture.Frame> right) {
        final List<int[]> images = new ArrayList<>();
        final List<int[]> sizes = new ArrayList<>();
        for (Pair<?, FrameCapture.Frame> side : Arrays.asList(front, left, right)) {
            images.add(side.second.pixels);
            sizes.add(new int[] {side.second.width, side.second.height});
        }
        analyzeHair(images, sizes, HairTypeMode.HAIR_TYPE_LIVE);
    }

    /**
     * The engine's hair type class (0..2) of each side, averaged, gives the best HairType on a
     * scale from HT1 (class 0) to HT4C (class 2); the second is its neighbour. The pair goes lower
     * first, as the hair type groups name it.
     */
    private synchronized void analyzeHair(List<int[]> images, List<int[]> sizes, HairTypeMode mode) {
        final MakeupEngine engine = ModelManager.getEngine();
        final int[] results = new int[HairType.values().length];
        int sum = 0;
        CameraHandler.readLock.lock();
        try {
            for (int i = 0; i < images.size(); i++) {
                final int[] size = sizes.get(i);
                if (!engine.predictHairType(images.get(i), size[0], size[1], size[0] * 4, mode)
                        || !engine.getHairTypeResult(results)) {
                    throw new IllegalStateException("Hair type prediction failed.");
                }
                hairClasses[i] = results[0];
                sum += results[0];
            }
        } finally {
            CameraHandler.readLock.unlock();
        }
        final int last = HairType.values().length - 1;
        final int best = Math.round((float) sum / images.size() * last / (HAIR_CLASSES - 1));
        final int second = best < last ? best + 1 : best - 1;
        hairTypes = new int[] {Math.min(best, second) + 1, Math.max(best, second) + 1};
        hairLabels = new String[] {HairType.values()[best].name()};
        Logger.info(TAG, "analyzeHair classes=" + hairClasses[0] + "," + hairClasses[1] + "," + hairClasses[2] + " best=" + best);
    }

    /** The best and second hair types of the last analysis, 1-based; empty before one. */
    public synchronized int[] getMatchTypes() {
        return hairTypes.clone();
    }

    public synchronized String[] getMatchLabels() {
        return hairLabels.clone();
    }

    // ---- eye models ----

    /** Something to run once the eye models are ready. */
    public static final class PendingTask {
        final Runnable task;

        public PendingTask(Runnable task) {
            this.task = task;
        }
    }

    /**
     * Prepares the eye model of the eye shadow pattern (its masks, from MakeupCamState) off the
     * render thread, then runs the pending task.
     */
    final class EyeModelLoader {
        final AtomicReference<PendingTask> pendingTask = new AtomicReference<>();
        volatile EyeModel eyeModel;

        void initEyeModel() {
            final String patternId = MakeupCamState.getInstance().getPrimaryName(BeautyFeature.EYE_SHADOW);
            if (patternId != null && MakeupCamState.getInstance().getMasks(patternId) != null) {
                eyeModel = new EyeModel(patternId);
            }
        }

        void onEyeModelReady(PendingTask task) {
            if (task != null) {
                task.task.run();
            }
        }

        /** Loads the eye model and then runs the task, on the shared pool. */
        void load(Runnable then) {
            pendingTask.set(new PendingTask(then));
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new EyeModelInitTask(this));
        }
    }

    /** Loads the eye model of the eye shadow, then runs the task. */
    public void loadEyeModel(Runnable then) {
        eyeModelLoader.load(then);
    }

    /** A lipstick colour change spread over a time. */
    private static final class LipstickTransition {
        final long start;
        final int duration;
        final int target;

        LipstickTransition(long start, int duration, int target) {
            this.start = start;
            this.duration = duration;
            this.target = target;
        }

        /** The colour at a time: from the given one toward the target, the target once done. */
        int colorAt(long now, int from) {
            final float t = duration == 0 ? 1f : Math.min(1f, (now - start) / (float) duration);
            final int r = Math.round(((from >> 16) & 0xff) * (1 - t) + ((target >> 16) & 0xff) * t);
            final int g = Math.round(((from >> 8) & 0xff) * (1 - t) + ((target >> 8) & 0xff) * t);
            final int b = Math.round((from & 0xff) * (1 - t) + (target & 0xff) * t);
            return 0xff000000 | (r << 16) | (g << 8) | b;
        }
    }
}
