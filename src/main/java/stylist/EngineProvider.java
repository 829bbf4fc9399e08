package stylist;

import makeup.bridge.MakeupModelProcessor;
import makeup.bridge.ModelManager;

/**
 * The engine that renders the stylist's images: the one the model manager shares.
 */
final class EngineProvider {
    private EngineProvider() {
    }

    static MakeupModelProcessor get() {
        return ModelManager.getEngine();
    }
}
