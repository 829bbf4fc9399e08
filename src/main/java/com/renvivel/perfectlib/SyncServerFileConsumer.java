/*
 * IoConsumer that receives a File and forwards it to SkuHandler.access$14300, along with the
 * ImageDownloadTask, two AtomicIntegers, a double and a SyncServerCallback captured at creation.
 */
package com.renvivel.perfectlib;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;
import app.download.ImageDownloader;
import util.function.IoConsumer;

final class SyncServerFileConsumer implements IoConsumer {
    private final ImageDownloader.ImageDownloadTask source;
    /**
     * Both counters are stored by reference, so every consumer created with the same AtomicInteger
     * objects hands the same instances to the delegate; the order pendingA then pendingB must
     * match the delegate's parameters.
     */
    private final AtomicInteger pendingA;
    private final AtomicInteger pendingB;
    private final double weight;
    private final SkuHandler.SyncServerCallback callback;

    private SyncServerFileConsumer(ImageDownloader.ImageDownloadTask source, AtomicInteger pendingA, AtomicInteger pendingB, double weight, SkuHandler.SyncServerCallback callback) {
        this.source = source;
        this.pendingA = pendingA;
        this.pendingB = pendingB;
        this.weight = weight;
        this.callback = callback;
    }

    public static IoConsumer create(ImageDownloader.ImageDownloadTask imageDownloadTask, AtomicInteger atomicInteger, AtomicInteger atomicInteger2, double d, SkuHandler.SyncServerCallback syncServerCallback) {
        return new SyncServerFileConsumer(imageDownloadTask, atomicInteger, atomicInteger2, d, syncServerCallback);
    }

    @Override
    public void consume(Object value) {
        SkuHandler.access$14300(source, pendingA, pendingB, weight, callback, (File) value);
    }
}
