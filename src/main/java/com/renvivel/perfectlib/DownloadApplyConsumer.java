/*
 * Receives a Bitmap and hands it to PhotoMakeupInternal.applyBitmapResult, together with the
 * controller, guid, AtomicReference and callback fixed at creation.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicReference;
import util.function.IoConsumer;

final class DownloadApplyConsumer implements IoConsumer {
    private final PhotoMakeupInternal controller;
    private final String guid;
    /**
     * The AtomicReference is stored by reference, so the creator and applyBitmapResult work on the
     * same holder object.
     */
    private final AtomicReference reference;
    private final PhotoMakeup.DownloadAndApplyCallback callback;

    private DownloadApplyConsumer(PhotoMakeupInternal controller, String guid, AtomicReference reference, PhotoMakeup.DownloadAndApplyCallback callback) {
        this.controller = controller;
        this.guid = guid;
        this.reference = reference;
        this.callback = callback;
    }

    public static IoConsumer create(PhotoMakeupInternal controller, String guid, AtomicReference reference, PhotoMakeup.DownloadAndApplyCallback callback) {
        return new DownloadApplyConsumer(controller, guid, reference, callback);
    }

    @Override
    public void consume(Object o) {
        // The cast to Bitmap comes first, so an argument of another type throws ClassCastException
        // before applyBitmapResult is reached.
        PhotoMakeupInternal.applyBitmapResult(controller, guid, reference, callback, (Bitmap) o);
    }
}
