package com.renvivel.perfectlib;

final class TagUpdateRunnable2 implements Runnable {
    private final Events.ProgressListener target;

    private TagUpdateRunnable2(Events.ProgressListener target) {
        this.target = target;
    }

    public static Runnable create(Events.ProgressListener target) {
        return new TagUpdateRunnable2(target);
    }

    /**
     * Defers the tag update so that it runs on whichever thread executes this runnable.
     */
    @Override public void run() {
        TagHandler.updateTags(target);
    }
}
