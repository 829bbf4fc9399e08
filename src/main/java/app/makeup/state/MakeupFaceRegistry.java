package app.makeup.state;

import camera.state.CameraState;

/**
 * The face that makeup is applied to. Registering a face hands its rect and landmarks to the makeup
 * engine, so that the next renders draw on it.
 */
public final class MakeupFaceRegistry {
    private volatile CameraState face;

    private MakeupFaceRegistry() {
    }

    private static class InstanceHolder {
        private static final MakeupFaceRegistry INSTANCE = new MakeupFaceRegistry();
    }

    public static MakeupFaceRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * listener, when given, is told of each later change of the engine's settings.
     */
    public void register(CameraState face, boolean live, MakeupEngine.Listener listener) {
        this.face = face;
        MakeupEngine.getInstance().setListener(listener);
        MakeupEngine.getInstance().setFace(face.getDetection(), face.getTrackingResult());
    }

    public CameraState getFace() {
        return face;
    }
}
