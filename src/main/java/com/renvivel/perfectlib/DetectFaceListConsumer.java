/*
 * Receives a list of face-detection results and forwards it to
 * PhotoMakeupInternal.handleFaceDetectResult. The owner, an AtomicReference and a
 * DetectFaceCallback captured at creation go with it. The AtomicReference is the same object the
 * creator holds, so any value the handler stores in it is visible to the creator.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import util.function.IoConsumer;

final class DetectFaceListConsumer implements IoConsumer {

    private final PhotoMakeupInternal owner;
    private final AtomicReference reference;
    private final PhotoMakeup.DetectFaceCallback callback;

    private DetectFaceListConsumer(
            PhotoMakeupInternal owner,
            AtomicReference reference,
            PhotoMakeup.DetectFaceCallback callback) {
        this.owner = owner;
        this.reference = reference;
        this.callback = callback;
    }

    public static IoConsumer create(
            PhotoMakeupInternal owner,
            AtomicReference reference,
            PhotoMakeup.DetectFaceCallback callback) {
        return new DetectFaceListConsumer(owner, reference, callback);
    }

    @Override
    public void consume(Object value) {
        // A value that is not a List throws ClassCastException here.
        PhotoMakeupInternal.handleFaceDetectResult(
                owner, reference, callback, (List) value);
    }
}
