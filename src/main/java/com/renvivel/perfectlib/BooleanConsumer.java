package com.renvivel.perfectlib;

final class BooleanConsumer implements Functions.IoConsumer {
    private static final BooleanConsumer INSTANCE = new BooleanConsumer();

    private BooleanConsumer() {
    }

    public static Functions.IoConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void consume(final Object value) {
        // Value must be a Boolean; a null passes the cast unchanged.
        PerfectLib.access$6800((Boolean) value);
    }
}
