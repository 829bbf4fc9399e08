package stylist;

import app.makeup.state.MakeupEngine;

/**
 * The makeup engine behind the stylist. release() turns every feature off and forgets the face, so
 * the next session starts from empty settings.
 */
public final class StylistEngine {
    private StylistEngine() {
    }

    private static class InstanceHolder {
        private static final StylistEngine INSTANCE = new StylistEngine();
    }

    public static StylistEngine getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void release() {
        MakeupEngine.getInstance().release();
    }
}
