/*
 * Consumes a DownloadData.DownloadEntry.Builder and passes it to TagHandler.updateTagProgress
 * together with a ProgressListener, an AtomicInteger and an int index captured at creation.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;
import app.download2.ProgressListener;
import util.function.IoConsumer;

final class TagProgressConsumer implements IoConsumer {
    /** Fields */
    private final ProgressListener tracker;
    /**
     * This is the creator's own AtomicInteger, so every consumer built with it shares one count.
     */
    private final AtomicInteger counter;
    /**
     * Each instance keeps its own index, copied at creation.
     */
    private final int index;

    /** Constructors */
    private TagProgressConsumer(ProgressListener tracker, AtomicInteger counter, int index) {
        this.tracker = tracker;
        this.counter = counter;
        this.index = index;
    }

    /** Public */
    public static IoConsumer create(ProgressListener tracker, AtomicInteger counter, int index) {
        return new TagProgressConsumer(tracker, counter, index);
    }

    /** Consumer */
    @Override
    public void consume(Object builder) {
        TagHandler.updateTagProgress(tracker, counter, index, (DownloadData.DownloadEntry.Builder) builder);
    }
}
