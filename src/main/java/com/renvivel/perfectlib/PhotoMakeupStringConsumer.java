/*
 * Shared, field-free IoConsumer that casts each consumed value to String and hands it to
 * PhotoMakeupInternal.access$6000; it holds no state, so one INSTANCE serves all callers.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class PhotoMakeupStringConsumer implements IoConsumer {
    private static final PhotoMakeupStringConsumer INSTANCE = new PhotoMakeupStringConsumer();

    private PhotoMakeupStringConsumer() {
    }

    public static IoConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void consume(Object value) {
        PhotoMakeupInternal.access$6000((String) value);
    }
}
