/*
 * Turns a highlight or contour MakeupItem into inputs for a FaceContourProfile. offsetY picks a
 * color from the item's list, and offsetX picks a FaceMask from those MakeupCamState holds for the
 * item's sub-palette. createAlphaBitmap loads that mask's image as a one-byte-per-pixel bitmap,
 * and getRoiPoint gives the mask's top-left anchor. createProfile then copies the bitmap's pixels
 * and the anchor into a new profile. Bad items or indexes give 0 from the color getters, null from
 * createAlphaBitmap, and a (0,0) Point from getRoiPoint.
 */
package com.renvivel.perfectlib.makeupcam.camera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;

import app.common.AppRuntime;
import graphics.BitmapLoader;
import java.nio.ByteBuffer;
import java.util.List;
import app.prefs.CollectionUtils;
import com.google.common.base.Preconditions;
import makeup.pattern.MakeupData.FaceMask;

final class FaceProfileUtils {
	/**
	 * Returns the ARGB of the color at offsetY. With three colors, offsetY 2 reads the third one,
	 * while 3 or -1 gives 0, as does a null item.
	 */
	static int getSelectedColorH(HighlightContourSettings.MakeupItem item) {
		if (item == null)
			return 0;
		int selectOffsetY = item.getOffsetY();
		int selectedColorH = 0;
		// invalid index of colors
		if (selectOffsetY <= -1 || selectOffsetY >= item.getColors().size()) {
			selectedColorH = 0;
		} else {
			selectedColorH = item.getColors().get(selectOffsetY).getArgb();
		}
		return selectedColorH;
	}	
	
	/**
	 * Uses the same index rule as getSelectedColorH but returns the chosen color's level, so 0
	 * covers both a bad index and a real level of 0.
	 */
	static int getSelectedColorM(HighlightContourSettings.MakeupItem item) {
		if (item == null)
			return 0;
		int selectOffsetY = item.getOffsetY();
		int selectedColorM = 0;
		// invalid index of colors
		if (selectOffsetY <= -1 || selectOffsetY >= item.getColors().size()) {
			selectedColorM = 0;
		} else {
			selectedColorM = item.getColors().get(selectOffsetY).getLevel();
		}
		return selectedColorM;
	}	
	
	/**
	 * Uses the same index rule again and returns the chosen color's intensity.
	 */
	static int getSelectedColorG(HighlightContourSettings.MakeupItem item) {
		if (item == null)
			return 0;
		int selectOffsetY = item.getOffsetY();
		int selectedColorG = 0;
		// invalid index of colors
		if (selectOffsetY <= -1 || selectOffsetY >= item.getColors().size()) {
			selectedColorG = 0;
		} else {
			selectedColorG = item.getColors().get(selectOffsetY).getIntensity();
		}
		return selectedColorG;
	}	
    
	/**
	 * Returns null when the item is null, its sub-palette id is empty, offsetX is negative, or
	 * lookupName finds no image name for it.
	 */
	static Bitmap createAlphaBitmap(HighlightContourSettings.MakeupItem item) {
		if (item == null || TextUtils.isEmpty(item.getSubPaletteId()) || item.getOffsetX() < 0)
			return null;
		final String imageName = lookupName(item.getSubPaletteId(),  item.getOffsetX());
		if (TextUtils.isEmpty(imageName))
			return null;
		final Bitmap widgetBitmap = BitmapLoader.decode(AppRuntime.getAppContext(), imageName, BitmapLoader.DEFAULT_OPTIONS);
		// checkNotNull throws NullPointerException if decoding gave null. An ALPHA_8 bitmap
		// already has the one-byte layout, so it is returned as it is.
		if (Preconditions.checkNotNull(widgetBitmap).getConfig() == Bitmap.Config.ALPHA_8)
			return widgetBitmap;
		
		// The source's bytes are read before it is recycled, and the new ALPHA_8 bitmap is filled
		// from them afterwards.
		final byte[] bytes = toRedChannelBytes(widgetBitmap);
		final Bitmap alphaBitmap = Bitmap.createBitmap(widgetBitmap.getWidth(), widgetBitmap.getHeight(), Bitmap.Config.ALPHA_8);
		widgetBitmap.recycle();
		alphaBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bytes));
		return alphaBitmap;
	}
	
	/**
	 * Looks up the same mask list as lookupName and returns that mask's top-left anchor, or a new
	 * (0,0) Point when the item, its id, the index or the mask list cannot be used.
	 */
	static Point getRoiPoint(HighlightContourSettings.MakeupItem item) {
		if (item == null || TextUtils.isEmpty(item.getSubPaletteId()) || item.getOffsetX() < 0)
			return new Point();
		List<FaceMask> masks = MakeupCamState.getInstance().getMasks(item.getSubPaletteId());
		if (CollectionUtils.isNullOrEmpty(masks) || item.getOffsetX() >= masks.size())
			return new Point();
		else
			return masks.get(item.getOffsetX()).getAnchorLeftTop();
	}		
	
	/**
	 * Returns the mask's src name, or null when the sub-palette has no masks or offesX is past the
	 * end; the only caller already rejects negative indexes.
	 */
	private static String lookupName(String subPaletteId, int offesX) {
		final List<FaceMask> masks = MakeupCamState.getInstance().getMasks(subPaletteId);
		return CollectionUtils.isNullOrEmpty(masks) || offesX >= masks.size() ? null : masks.get(offesX).getSrc();
	}
	
	/**
	 * Returns null if either argument is null. Otherwise it copies rowBytes*height raw bytes, so
	 * m_stride matches the row length in m_data. For example, a 100x50 ALPHA_8 bitmap with 100 row
	 * bytes gives 5,000 bytes.
	 */
	static FaceContourProfile createProfile(Bitmap bitmap, Point roi) {
		if (bitmap == null || roi == null) {
			return null;
		} else {
            FaceContourProfile profile = new FaceContourProfile();
            profile.m_height = bitmap.getHeight();
            profile.m_width = bitmap.getWidth();
            profile.m_stride = bitmap.getRowBytes();

            ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getRowBytes() * bitmap.getHeight());
            bitmap.copyPixelsToBuffer(byteBuffer);
            profile.m_data = byteBuffer.array();

            // The coordinates are copied into the profile's own m_roi_start, so later changes to
            // roi don't reach the profile.
            profile.m_roi_start.x = roi.x;
            profile.m_roi_start.y = roi.y;

            return profile;
		}
	}

	/**
	 * Builds one byte per pixel, taken from the red channel of a four-byte-per-pixel bitmap.
	 */
	private static byte[] toRedChannelBytes(Bitmap bitmap){
		Preconditions.checkNotNull(bitmap, "bitmap is null!!!");
		
		// EyeModel.toAlphaBytes is tried first. Any Throwable it throws is swallowed, and the
		// per-pixel loop below runs instead.
		try {
			return EyeModel.toAlphaBytes(bitmap);
		} catch (Throwable e) {}

		final int bitmapWidth = bitmap.getWidth();
        final int bitmapHeight = bitmap.getHeight();
        final int bitmapStride = bitmap.getRowBytes();

        // Throws only when the config is not ARGB_8888 and the stride is not four bytes per pixel.
        // For example, a 100-wide bitmap with 400 row bytes passes whatever its config.
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888 && bitmapStride / bitmapWidth != 4) {
            throw new IllegalArgumentException("Unsupported bitmap!!!" + " config=" + bitmap.getConfig() + ", stride=" + bitmapStride + ", width=" + bitmapWidth);
        }

        final ByteBuffer byteBuffer = ByteBuffer.allocate(bitmapWidth * bitmapHeight);
        // Rows go top to bottom and pixels left to right, so byte y*width+x holds the red value of
        // pixel (x, y); Color.red takes bits 16 to 23 of the ARGB int.
        for (int y = 0; y < bitmapHeight; ++y) {
            for (int x = 0; x < bitmapWidth; ++x) {
                byteBuffer.put((byte) Color.red(bitmap.getPixel(x, y)));
            }
        }
        return byteBuffer.array();		
	}
}
