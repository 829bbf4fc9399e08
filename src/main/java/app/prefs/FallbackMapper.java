/*
 * Maps an error to a fallback Single. Whatever Throwable arrives is ignored and replaced by a new
 * Single that, on subscription, runs the network source through NetworkSubscriber. The cast in
 * apply throws ClassCastException if it is given a value that is not a Throwable.
 */
package app.prefs;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

final class FallbackMapper implements Function {

    final Single source;
    final CacheStrategies.CacheSource entry;

    FallbackMapper(Single source, CacheStrategies.CacheSource entry) {
        this.source = source;
        this.entry = entry;
    }

    @Override
    public Object apply(Object o) {
        return fallbackOnError((Throwable) o);
    }

    public SingleSource fallbackOnError(Throwable throwable) {
        return Single.create(new NetworkSubscriber(this));
    }

}
