/*
 * Bitmap cache keyed by asset path: on a miss it decodes the asset with EyeModel's ALPHA_8
 * options, keeps only the extracted alpha bitmap, recycles the decoded bitmap, and yields null
 * when the asset cannot be loaded.
 */
package com.renvivel.perfectlib.makeupcam.camera;

import android.graphics.Bitmap;

import app.common.AppRuntime;
import cache.BitmapCache;
import app.prefs.AssetUtils;
import app.prefs.BitmapTransforms;

final class EyeModelBitmapCache extends BitmapCache<String> {
    EyeModelBitmapCache(final int maxEntries, final String name) {
        super(maxEntries, name);
    }

    @Override
    protected Bitmap create(final String path) {
        return loadAlphaMask(path);
    }

    protected Bitmap loadAlphaMask(final String path) {
        final Bitmap bitmap = AssetUtils.loadBitmap(AppRuntime.getAppContext().getAssets(), path, EyeModel.decodeOptions);
        // extractAlpha produces a separate bitmap, which is why the decoded original can be
        // recycled afterwards.
        final Bitmap extractAlpha = (bitmap != null) ? bitmap.extractAlpha() : null;
        // Recycle the original bitmap
        BitmapTransforms.recycleQuietly(bitmap);
        return extractAlpha;
    }
}
