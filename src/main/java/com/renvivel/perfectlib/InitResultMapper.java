/*
 * Holds two init-stage mappers. The singleton's map passes a Boolean result to
 * PerfectLib.clearSkuDatabase. create returns an RxJava Function that passes the Boolean, with a
 * Configuration and listener fixed at creation, to PerfectLib.preload. Neither mapper calls the
 * other.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class InitResultMapper implements ThrowingFunction {
    private static final InitResultMapper INSTANCE = new InitResultMapper();

    private InitResultMapper() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object o) {
        return PerfectLib.clearSkuDatabase((Boolean) o);
    }

    /**
     * The mapper that combines the init result with the configuration and listener captured at
     * creation (the preload step).
     */
    public static io.reactivex.functions.Function create(Configuration configuration, PerfectLib.InitialCallbackWrapper listener) {
        return new WithConfiguration(configuration, listener);
    }

    /**
     * Unlike the outer singleton, this nested class keeps its own configuration and listener, so
     * each create call yields an independent pair.
     */
    private static final class WithConfiguration implements io.reactivex.functions.Function {
        private final Configuration configuration;
        private final PerfectLib.InitialCallbackWrapper listener;

        WithConfiguration(Configuration configuration, PerfectLib.InitialCallbackWrapper listener) {
            this.configuration = configuration;
            this.listener = listener;
        }

        @Override
        public Object apply(Object result) {
            // The result is cast to Boolean and passed last, after configuration and listener.
            return PerfectLib.preload(this.configuration, this.listener, (Boolean) result);
        }
    }
}
