package com.renvivel.perfectlib;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Forwards each downloaded File with the captured download task, two shared counters, a fixed
 * weight and the callback.
 */
final class SyncServerFileConsumer implements TaskFunctions.IoConsumer {
    private final Downloader.ImageDownloader.ImageDownloadTask source;
    private final AtomicInteger pendingA;
    private final AtomicInteger pendingB;
    private final double weight;
    private final SkuHandler.SyncServerCallback callback;

    private SyncServerFileConsumer(Downloader.ImageDownloader.ImageDownloadTask source, AtomicInteger pendingA, AtomicInteger pendingB, double weight, SkuHandler.SyncServerCallback callback) {
        this.source = source;
        this.pendingA = pendingA;
        this.pendingB = pendingB;
        this.weight = weight;
        this.callback = callback;
    }

    public static TaskFunctions.IoConsumer create(Downloader.ImageDownloader.ImageDownloadTask imageDownloadTask, AtomicInteger atomicInteger, AtomicInteger atomicInteger2, double d, SkuHandler.SyncServerCallback syncServerCallback) {
        return new SyncServerFileConsumer(imageDownloadTask, atomicInteger, atomicInteger2, d, syncServerCallback);
    }

    @Override
    public void consume(Object value) {
        // The value must be a File or null. pendingA and pendingB keep their create argument
        // order, so swapping them there swaps them here too.
        SkuHandler.access$14300(source, pendingA, pendingB, weight, callback, (File) value);
    }
}
