/*
 * Consumes each Bitmap by passing it, with the MakeupEffect and PhotoMakeup.ApplyCallback fixed at
 * creation, to CallbackHelper.access$9100.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

final class MakeupApplyConsumer implements util.function.IoConsumer {
    private final PhotoMakeup.ApplyCallback callback;
    private final MakeupEffect effect;

    private MakeupApplyConsumer(MakeupEffect makeupEffect, PhotoMakeup.ApplyCallback applyCallback) {
        this.effect = makeupEffect;
        this.callback = applyCallback;
    }

    public static util.function.IoConsumer create(MakeupEffect makeupEffect, PhotoMakeup.ApplyCallback applyCallback) {
        return new MakeupApplyConsumer(makeupEffect, applyCallback);
    }

    @Override
    public void consume(Object obj) {
        // A null Bitmap passes the cast unchanged, while anything that is not a Bitmap throws
        // ClassCastException.
        CallbackHelper.access$9100(this.effect, this.callback, (Bitmap) obj);
    }
}
