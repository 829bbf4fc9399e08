/*
 * A ThrowingFunction that treats its argument as a Throwable and returns the input Single mapped
 * through an OwnerMapper. The OwnerMapper is built around this handler, so it can reach both the
 * input and the source fields.
 */
package app.prefs;

import util.function.ThrowingFunction;
import io.reactivex.Single;
import io.reactivex.SingleSource;

final class FallbackHandler implements ThrowingFunction {

    final CacheStrategies.CacheSource source;
    final Single input;

    FallbackHandler(Single input, CacheStrategies.CacheSource source) {
        this.input = input;
        this.source = source;
    }

    @Override
    public Object map(Object value) {
        return fallback((Throwable) value);
    }

    public SingleSource fallback(Throwable throwable) {
        return input.map(new OwnerMapper(this));
    }

}
