/*
 * Adapts ApplyEffectUtility.access$7500 to a two-argument IoBiConsumer: each accept passes the
 * captured IoConsumer and double, followed by the AtomicInteger and String it receives.
 */
package com.renvivel.perfectlib;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

final class ProgressBiConsumer implements util.function.IoBiConsumer {
    private final util.function.IoConsumer consumer;
    private final double value;

    private ProgressBiConsumer(util.function.IoConsumer ioConsumer, double value) {
        this.consumer = ioConsumer;
        this.value = value;
    }

    public static util.function.IoBiConsumer create(util.function.IoConsumer ioConsumer, double value) {
        return new ProgressBiConsumer(ioConsumer, value);
    }

    @Override
    public void accept(Object obj, Object other) throws IOException {
        // The first argument must be an AtomicInteger and the second a String, or the casts throw;
        // any IOException from the helper propagates to the caller.
        ApplyEffectUtility.access$7500(this.consumer, this.value, (AtomicInteger) obj, (String) other);
    }
}
