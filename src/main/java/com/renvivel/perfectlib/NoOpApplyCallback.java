/*
 * ApplyCallback whose three methods do nothing, usable where an apply must run but its failure,
 * result bitmap and progress are not needed.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

final class NoOpApplyCallback implements PhotoMakeup.ApplyCallback {
    NoOpApplyCallback() {
    }

    @Override
    public void onFailure(final Throwable error) {
    }

    @Override
    public void onSuccess(final Bitmap bitmap) {
    }

    @Override
    public void progress(final double progress) {
    }
}
