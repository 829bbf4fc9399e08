/*
 * Runnable that calls TagHandler.updateTags with the ProgressListener captured at creation, so a
 * tag update can be scheduled and run later.
 */
package com.renvivel.perfectlib;

import app.download2.ProgressListener;

final class TagUpdateRunnable2 implements Runnable {
    private final ProgressListener target;

    private TagUpdateRunnable2(ProgressListener target) {
        this.target = target;
    }

    public static Runnable create(ProgressListener target) {
        return new TagUpdateRunnable2(target);
    }

    @Override public void run() {
        TagHandler.updateTags(target);
    }
}
