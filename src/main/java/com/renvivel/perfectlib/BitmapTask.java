/*
 * Callable that holds one owner and one bitmap and, when called, returns whatever
 * PhotoMakeupInternal.processBitmap produces for that pair.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import java.util.concurrent.Callable;

final class BitmapTask implements Callable {

    private final PhotoMakeupInternal owner;
    private final Bitmap bitmap;

    private BitmapTask(PhotoMakeupInternal owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    public static Callable create(PhotoMakeupInternal owner, Bitmap bitmap) {
        return new BitmapTask(owner, bitmap);
    }

    /**
     * No work happens at creation; processing runs on whichever thread invokes call.
     */
    @Override
    public Object call() {
        return PhotoMakeupInternal.processBitmap(owner, bitmap);
    }
}
