package makeup;

import app.makeup.common.CacheMode;
import app.makeup.state.MakeupEngine;

import io.reactivex.Observable;
import makeup.bridge.ModelManager;
import stylist.BeautifierManager;
import stylist.BeautifierSetting;

/**
 * Turns the makeup engine's settings into a render: prepareLooks sets which intermediate result the
 * engine keeps, configLooks queues the render of the current settings for a setting and gives its
 * progress (0..100).
 */
public final class BeautifierEditCenter {
    private BeautifierEditCenter() {
    }

    private static class InstanceHolder {
        private static final BeautifierEditCenter INSTANCE = new BeautifierEditCenter();
    }

    public static BeautifierEditCenter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void prepareLooks(CacheMode cacheMode) {
        MakeupEngine.getInstance().setCacheMode(cacheMode);
    }

    /**
     * A setting with the cache enabled lets the engine's render buffers go once the render ends.
     */
    public Observable<Integer> configLooks(BeautifierSetting setting) {
        Observable<Integer> progress = BeautifierManager.getInstance().applyEffect(MakeupEngine.getInstance().snapshot(), setting);
        if (setting.isCacheEnabled()) {
            return progress.doOnComplete(() -> ModelManager.getEngine().releaseMakeupBuffer());
        }
        return progress;
    }
}
