/*
 * Runnable that, when run, calls TagHandler.access$6200 with a ProgressListener, an AtomicInteger
 * and an index, all fixed at creation.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;
import app.download2.ProgressListener;

final class TagClearRunnable implements Runnable {

    private final ProgressListener owner;
    private final AtomicInteger counter;
    /**
     * The index is copied as an int, so runnables created with different indexes each keep their
     * own value even when they share one counter object.
     */
    private final int index;

    private TagClearRunnable(ProgressListener _owner, AtomicInteger _counter, int _index) {
        owner = _owner;
        counter = _counter;
        index = _index;
    }

    public static Runnable create(ProgressListener _owner, AtomicInteger _counter, int _index) {
        return new TagClearRunnable(_owner, _counter, _index);
    }

    @Override
    public void run() {
        TagHandler.access$6200(owner, counter, index);
    }

}
