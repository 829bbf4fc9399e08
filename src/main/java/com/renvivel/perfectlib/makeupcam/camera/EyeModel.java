/*
 * Builds per-eye alpha masks for a look id as packed byte arrays of 450 by 300 pixels. Masks are
 * chosen by position, with slot 0 taking the upper or position-less mask and slot 1 the lower one.
 * Each mask is decoded at half resolution as ALPHA_8, normalised to 450x300, reduced to its alpha
 * plane and flattened, with row padding removed. Empty slots are filled with zeroed arrays and the
 * gap is logged. The static decode options are shared with EyeModelBitmapCache.
 */
package com.renvivel.perfectlib.makeupcam.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import app.common.AppRuntime;
import cache.BitmapCache;
import graphics.BitmapLoader;
import makeup.pattern.MakeupData.FaceMask;
import app.prefs.BitmapUtils;
import app.prefs.BitmapTransforms;
import app.prefs.Logger;
import com.google.common.base.Preconditions;

import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class EyeModel {
    public static final PointF[] anchorPoints = new PointF[4];
    /**
     * ALPHA_8 decode options that EyeModelBitmapCache reads when loading assets.
     */
    static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    private static final BitmapCache<String> cache = new EyeModelBitmapCache(16384, "EyeModel");
    /**
     * Holds index 0 for the upper or position-less mask and index 1 for the lower mask; the length
     * is 0, 1 or 2, depending on which masks exist.
     */
    public byte[][] images;

    static {
        decodeOptions.inPreferredConfig = Bitmap.Config.ALPHA_8;
        anchorPoints[0] = new PointF(142.0f, 143.5f);
        anchorPoints[1] = new PointF(229.0f, 106.5f);
        anchorPoints[2] = new PointF(316.5f, 143.5f);
        anchorPoints[3] = new PointF(229.0f, 181.0f);
    }

    public EyeModel(final String id) {
        loadImages(AppRuntime.getAppContext(), id);
    }

    static Bitmap loadMaskBitmap(final Context context, final FaceMask mask) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 halves each dimension of the decoded image.
        options.inSampleSize = 2;
        options.inPreferredConfig = Bitmap.Config.ALPHA_8;

        Bitmap bitmap = BitmapLoader.decode(context, mask.getSrc(), options);
        if (bitmap != null) {
            // Normalises to 450x300; a 325-pixel-tall image is cut with a vertical offset of 25,
            // and any other size is cut from the origin.
            if (bitmap.getWidth() != 450 || bitmap.getHeight() != 300) {
                if (bitmap.getHeight() == 325)
                    bitmap = BitmapUtils.createMatrixBitmap(bitmap, 0, 25, 450, 300, null, true);
                else
                    bitmap = BitmapUtils.createMatrixBitmap(bitmap, 0, 0, 450, 300, null, true);
            }
            return bitmap;
        }
        return null;
    }

    /**
     * Keeps one mask per UPPER, LOWER or NONE position and drops every other position. A later
     * mask for the same position replaces an earlier one. NONE is discarded when UPPER exists, so
     * slot 0 has one source. The values come back in enum order, so [NONE a, UPPER b, LOWER c,
     * UPPER d] yields {UPPER d, LOWER c}.
     */
    public static Collection<FaceMask> selectPositionMasks(final List<FaceMask> masks) {
        final Map<FaceMask.MaskPosition, FaceMask> positionToMask = new EnumMap<FaceMask.MaskPosition, FaceMask>(FaceMask.MaskPosition.class);

        for (final FaceMask mask : masks) {
            switch (mask.getPosition()) {
                case UPPER:
                case LOWER:
                case NONE:
                    positionToMask.put(mask.getPosition(), mask);
                    break;
                default:
                    break;
            }
        }

        if (positionToMask.containsKey(FaceMask.MaskPosition.UPPER) && positionToMask.containsKey(FaceMask.MaskPosition.NONE)) {
            positionToMask.remove(FaceMask.MaskPosition.NONE);
        }

        return positionToMask.values();
    }

    private void allocateImages(final int length) {
        images = new byte[length][];
    }

    private void loadImages(final Context context, final String id) {
        final Collection<FaceMask> maskList = selectPositionMasks(MakeupCamState.getInstance().getMasks(id));

        boolean hasLower = false;
        for (final FaceMask mask : maskList) {
            hasLower |= mask.getPosition() == FaceMask.MaskPosition.LOWER;
        }
        // With a lower mask there are two slots. Otherwise at most one UPPER-or-NONE mask
        // survives, giving 1 slot, or 0 when the list is empty.
        allocateImages(hasLower ? 2 : Math.min(maskList.size(), 2));
        for (final FaceMask mask : maskList) {
            int index;
            switch (mask.getPosition()) {
                case UPPER:
                case NONE:
                    index = 0;
                    break;
                case LOWER:
                    index = 1;
                    break;
                default:
                    Logger.warn("EyeModel", "Unexpected position: " + mask.getPosition());
                    continue;
            }
            Bitmap src = loadMaskBitmap(context, mask);
            if (src != null) {
                // The source is recycled as soon as its alpha plane exists, and the alpha bitmap
                // is recycled once it has been copied into bytes, so only the byte array stays in
                // memory.
                final Bitmap alpha = src.extractAlpha();
                BitmapTransforms.recycleQuietly(src);
                final byte[] bytes = toAlphaBytes(alpha);
                BitmapTransforms.recycleQuietly(alpha);
                getImages()[index] = bytes;
            }
        }
        // allImagesAssigned also back-fills empty slots, so images is complete even on the logging
        // path.
        if (allImagesAssigned()) {
            return;
        }
        // The exception is only logged, not thrown, so construction still succeeds with
        // zero-filled slots.
        Logger.debug("EyeModel", new CorruptMasksException(id, maskList));
    }

    /**
     * Accepts ALPHA_8 bitmaps or any bitmap whose row stride divided by width is 1, which means
     * one byte per pixel; any other bitmap throws IllegalArgumentException.
     */
    public static byte[] toAlphaBytes(final Bitmap bitmap) {
        Preconditions.checkNotNull(bitmap, "bitmap is null!!!");
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final int stride = bitmap.getRowBytes();
        if (bitmap.getConfig() != Bitmap.Config.ALPHA_8 && stride / width != 1) {
            throw new IllegalArgumentException("Unsupported bitmap!!! config=" + bitmap.getConfig() + ", stride=" + stride + ", width=" + width);
        }

        final ByteBuffer buffer = ByteBuffer.allocate(stride * height);
        bitmap.copyPixelsToBuffer(buffer);

        final byte[] bytes = buffer.array();
        // When the stride equals the width, the rows are already packed and the buffer's backing
        // array is returned directly.
        if (width == stride) {
            return bytes;
        }
        // handle padding if any
        final byte[] alphaBytes = new byte[width * height];
        // Copies width bytes from each stride-sized row; for example, with width 450 and stride
        // 452, row i moves from offset i*452 to i*450 and the 2 padding bytes are dropped.
        for (int i = 0; i < height; i++) {
            System.arraycopy(bytes, i * stride, alphaBytes, i * width, width);
        }
        return alphaBytes;
    }

    private byte[][] getImages() {
        return images;
    }

    /**
     * Replaces every null slot with a zeroed 450*300 array so that consumers always get full-size
     * buffers, and returns false if any slot needed filling.
     */
    private boolean allImagesAssigned() {
        boolean ok = true;
        for (int i = 0; i < getImages().length; i++) {
            if (getImages()[i] == null) {
                Logger.info("EyeModel", "Unassigned images[" + i + "]");
                getImages()[i] = new byte[450 * 300];
                ok = false;
            }
        }
        return ok;
    }

    private static class CorruptMasksException extends RuntimeException {
        CorruptMasksException(final String id, final Collection<FaceMask> maskList) {
            super(buildMessage(id, maskList));
        }

        private static String buildMessage(final String id, final Collection<FaceMask> maskList) {
            return "Possible corrupt masks: id:" + id + " masks:" + maskList;
        }
    }
}
