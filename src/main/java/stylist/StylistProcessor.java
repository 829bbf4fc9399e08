package stylist;

import camera.state.CameraState;

import com.renvivel.perfectlib.jniproxy.AutoFocusParams;
import com.renvivel.perfectlib.jniproxy.FaceAlignmentData;
import com.renvivel.perfectlib.jniproxy.FaceRect;
import com.renvivel.perfectlib.jniproxy.FaceRectVector;
import com.renvivel.perfectlib.jniproxy.ImageBuffer;
import com.renvivel.perfectlib.jniproxy.WigLuminance;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import makeup.bridge.MakeupModelProcessor;
import makeup.bridge.ModelManager;

/**
 * What the engine finds in a photo: its faces (each with its rect, landmarks, iris radius and
 * luminance) and the mask of the hair above a face.
 */
public final class StylistProcessor {

    /** Told once: of the faces found (none is an empty list), or that the detection was cancelled. */
    public interface FaceDetectListener {
        void onResult(List<CameraState> faces);

        void onCancel();
    }

    private StylistProcessor() {
    }

    private static class InstanceHolder {
        private static final StylistProcessor INSTANCE = new StylistProcessor();
    }

    public static StylistProcessor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Runs on the calling thread. The image is read as it is stored (orientation names how it is
     * stored; the faces come back in its coordinates). An image the engine can't take throws.
     */
    public void detectFaces(ImageBuffer image, ImageOrientation orientation, FaceDetectListener listener) {
        MakeupModelProcessor engine = ModelManager.getEngine();
        if (engine.analyzeImage(image) != 0) {
            throw new IllegalStateException("AnalyzeImage failed.");
        }
        FaceRectVector rects = new FaceRectVector();
        List<CameraState> faces = new ArrayList<>();
        try {
            int count = engine.getFaceInfos(0, rects);
            for (int i = 0; i < count; i++) {
                FaceRect rect = new FaceRect(rects.get(i));
                FaceAlignmentData landmarks = new FaceAlignmentData();
                if (engine.getFaceAlignmentData(rect, landmarks) != 0) {
                    throw new IllegalStateException("GetFaceAlignmentData failed.");
                }
                AutoFocusParams iris = new AutoFocusParams();
                engine.getIrisRadius(rect, iris);
                WigLuminance luminance = new WigLuminance();
                engine.getAutoWigLuminanceParameter(rect, luminance);

                CameraState face = new CameraState(i);
                face.detection = rect;
                face.trackingResult = landmarks;
                face.getSettings().setAutoFocusParams(iris);
                face.getSettings().setAutoExposureParams(luminance);
                face.getSettings().setEnabled(true);
                faces.add(face);
            }
        } finally {
            rects.release();
        }
        listener.onResult(faces);
    }

    /**
     * The hair mask of the image above the face: a buffer of one byte a pixel, 255 where hair is.
     * keepHairData keeps the engine's hair data for a live session.
     */
    public Single<ImageBuffer> process(ImageBuffer image, FaceRect faceRect, boolean keepHairData) {
        return Single.fromCallable(() -> {
            MakeupModelProcessor engine = ModelManager.getEngine();
            if (!engine.deepDetectHairDyeMask(image, faceRect, keepHairData)) {
                throw new IllegalStateException("DeepDetectHairDyeMask failed.");
            }
            ImageBuffer mask = new ImageBuffer();
            if (!engine.getHairDyeMask(mask)) {
                mask.release();
                throw new IllegalStateException("GetHairDyeMask failed.");
            }
            return mask;
        });
    }
}
