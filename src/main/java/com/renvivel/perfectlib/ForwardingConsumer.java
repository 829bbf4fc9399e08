package com.renvivel.perfectlib;

/**
 * Wraps another consumer so that each value is routed through ApplyEffectUtility.consumeDelegate
 * instead of being passed to it directly.
 */
final class ForwardingConsumer implements Functions.IoConsumer {
    /** Fields */
    private final Functions.IoConsumer delegate;

    /** Constructors */
    private ForwardingConsumer(Functions.IoConsumer delegate) {
        this.delegate = delegate;
    }

    /** Public */
    public static Functions.IoConsumer create(Functions.IoConsumer delegate) {
        return new ForwardingConsumer(delegate);
    }

    @Override
    public void consume(Object obj) {
        ApplyEffectUtility.consumeDelegate(delegate, obj);
    }
}
