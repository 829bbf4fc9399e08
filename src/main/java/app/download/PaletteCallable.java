/*
 * A Callable that runs InitHandler.initParallelly with the FutureCreator and component collection
 * captured at creation and returns its result, so that the work can be submitted to an executor
 * and run later.
 */
package app.download;

import java.util.Collection;
import java.util.concurrent.Callable;

import app.download2.NetworkTaskManager;

final class PaletteCallable implements Callable {
    private final NetworkTaskManager.FutureCreator paletteTemplate;
    private final Collection components;

    private PaletteCallable(NetworkTaskManager.FutureCreator loaderName, Collection componentCollection) {
        paletteTemplate = loaderName;
        components = componentCollection;
    }

    public static Callable create(NetworkTaskManager.FutureCreator loaderName, Collection componentCollection) {
        return new PaletteCallable(loaderName, componentCollection);
    }

    @Override
    public Object call() {
        return InitHandler.initParallelly(paletteTemplate, components);
    }
}
