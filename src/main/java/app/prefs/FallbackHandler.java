package app.prefs;

import util.function.ThrowingFunction;
import wj.Input;

final class FallbackHandler implements ThrowingFunction {

    final CacheStrategies.CacheSource source;
    final Input input;

    FallbackHandler(Input input, CacheStrategies.CacheSource source) {
        this.input = input;
        this.source = source;
    }

    @Override
    public Object map(Object value) {
        return fallback((Throwable) value);
    }

    /**
     * The throwable is ignored; the result is always the input mapped through an OwnerMapper.
     */
    public wj.q_2 fallback(Throwable throwable) {
        return input.map(new OwnerMapper(this));
    }

}
