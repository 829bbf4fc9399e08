/*
 * Handles one downloaded File by passing it, with six values captured at construction, to
 * HairCareSurvey.onFileDownloaded. Only the counter is shared with other holders, since it is an
 * object reference.
 */
package com.renvivel.perfectlib;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;
import util.function.IoConsumer;

final class FileDownloadConsumer implements IoConsumer
{
    private final String path;
    /**
     * The same AtomicInteger instance reaches onFileDownloaded, so the helper and whoever built
     * this consumer work on one counter.
     */
    private final AtomicInteger counter;
    private final int attempt;
    private final double scaleX;
    private final double scaleY;
    private final HairCareSurvey.SyncServerCallback callback;

    private FileDownloadConsumer(String path, AtomicInteger counter, int attempt, double scaleX, double scaleY, HairCareSurvey.SyncServerCallback callback)
    {
        this.path = path;
        this.counter = counter;
        this.attempt = attempt;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.callback = callback;
    }
    
    public static IoConsumer create(String path, AtomicInteger counter, int attempt, double scaleX, double scaleY, HairCareSurvey.SyncServerCallback callback)
    {
        return new FileDownloadConsumer(path, counter, attempt, scaleX, scaleY, callback);
    }
    
    @Override
    public void consume(Object object)
    {
        // The input must be a File; the path, counter, attempt, both scale factors and the
        // callback go in front of it, unchanged.
        HairCareSurvey.onFileDownloaded(path, counter, attempt, scaleX, scaleY, callback, (File)object);
    }
}
