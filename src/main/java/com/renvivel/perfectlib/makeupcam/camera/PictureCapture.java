package com.renvivel.perfectlib.makeupcam.camera;

import android.graphics.Bitmap;

/**
 * A picture taken from the live camera.
 */
public final class PictureCapture {

    /** The picture, and the comparison thumbnail taken with it (null when none was asked for). */
    public static class Result {
        public final Bitmap picture;
        public final Bitmap thumbnail;

        public Result(Bitmap picture, Bitmap thumbnail) {
            this.picture = picture;
            this.thumbnail = thumbnail;
        }
    }

    /** A picture taken from a buffer the caller handed in rather than from the camera. */
    public static final class PictureResult extends Result {
        public PictureResult(Bitmap picture, Bitmap thumbnail) {
            super(picture, thumbnail);
        }
    }

    private PictureCapture() {
    }
}
