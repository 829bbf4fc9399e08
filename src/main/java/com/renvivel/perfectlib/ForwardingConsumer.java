/*
 * Wraps another IoConsumer so that each value goes through ApplyEffectUtility.consumeDelegate
 * together with that delegate, instead of straight to the delegate.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class ForwardingConsumer implements IoConsumer {
    /** Fields */
    private final IoConsumer delegate;

    /** Constructors */
    private ForwardingConsumer(IoConsumer delegate) {
        this.delegate = delegate;
    }

    /** Public */
    public static IoConsumer create(IoConsumer delegate) {
        return new ForwardingConsumer(delegate);
    }

    @Override
    public void consume(Object obj) {
        // The value is passed on uncast.
        ApplyEffectUtility.consumeDelegate(delegate, obj);
    }
}
