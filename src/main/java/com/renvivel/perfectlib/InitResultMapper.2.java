/*
 * Maps a Boolean stream value to the value that PerfectLib.preload returns, with the configuration
 * and listener fixed at creation.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class InitResultMapper implements Function {
    private final Configuration configuration;
    private final PerfectLib.InitialCallbackWrapper listener;

    private InitResultMapper(Configuration configuration2, PerfectLib.InitialCallbackWrapper listener2) {
        this.configuration = configuration2;
        this.listener = listener2;
    }

    public static Function create(Configuration configuration2, PerfectLib.InitialCallbackWrapper listener2) {
        return new InitResultMapper(configuration2, listener2);
    }

    @Override
    public Object apply(Object result) {
        return PerfectLib.preload(this.configuration, this.listener, (Boolean) result);
    }
}
