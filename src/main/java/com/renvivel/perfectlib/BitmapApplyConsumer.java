/*
 * Consumer that hands each received Bitmap, with a path, an AtomicReference and an apply callback
 * fixed at creation, to PhotoMakeupInternal.access$4600.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicReference;
import util.function.IoConsumer;

final class BitmapApplyConsumer implements IoConsumer {

    private final PhotoMakeupInternal owner;
    private final String path;
    private final AtomicReference reference;
    private final PhotoMakeup.ApplyCallback callback;

    private BitmapApplyConsumer(PhotoMakeupInternal _owner, String _path, AtomicReference _reference, PhotoMakeup.ApplyCallback _callback) {
        owner = _owner;
        path = _path;
        reference = _reference;
        callback = _callback;
    }

    public static IoConsumer create(PhotoMakeupInternal _owner, String _path, AtomicReference _reference, PhotoMakeup.ApplyCallback _callback) {
        return new BitmapApplyConsumer(_owner, _path, _reference, _callback);
    }

    @Override
    public void consume(Object _object) {
        // A non-null value of another type fails the Bitmap cast with ClassCastException. The same
        // AtomicReference instance is passed on every call, so a value set in it is visible to
        // anyone else holding that reference.
        PhotoMakeupInternal.access$4600(owner, path, reference, callback, (Bitmap) _object);
    }

}
