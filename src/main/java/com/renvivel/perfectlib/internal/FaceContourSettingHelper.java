/*
 * Reads and updates the highlight and contour items of the face-contour effect held in
 * MakeupCamState. Every lookup goes through getFeatureSetting, which yields null unless the stored
 * effect object is a HighlightContourSettings, so getters return null, empty strings or -1 rather
 * than failing. The per-mode getters check the highlight item before the contour item and use the
 * first whose setting type matches. Each item exposes one color, the one at index offsetY of its
 * color list. getNewPayloadBuilderIfNeeded copies the item for the mode being changed with a new
 * intensity, then fills a builder with both items and the overall intensity.
 */
package com.renvivel.perfectlib.internal;

import app.prefs.Logger;

import com.renvivel.perfectlib.makeupcam.camera.HighlightContourSettings;
import com.renvivel.perfectlib.makeupcam.camera.HighlightContourSettings.HighlightContourSettingsBuilder;
import com.renvivel.perfectlib.makeupcam.camera.HighlightContourSettings.MakeupItem;
import com.renvivel.perfectlib.makeupcam.camera.MakeupCamState;

import makeup.pattern.BeautyFeature;
import makeup.pattern.ContourMode;
import makeup.pattern.MakeupData.ColorValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FaceContourSettingHelper {

	private static final BeautyFeature feature = BeautyFeature.FACE_CONTOUR;

	/**
	 * Highlight is checked before contour, so if both have contourMode the highlight's intensity
	 * wins; -1 when neither matches or there is no setting.
	 */
	public static int getIntensity(ContourMode contourMode) {
		int ret = 0;
		final MakeupItem highlightSetting = getHighlightSetting();
		if (highlightSetting != null && highlightSetting.getSettingType() == contourMode) {
			// Only the color at offsetY is read; an offset outside the color list makes get throw
			// IndexOutOfBoundsException.
			ret = highlightSetting.getColors().get(highlightSetting.getOffsetY()).getIntensity();
		} else {
			final MakeupItem contourSetting = getContourSetting();
			if (contourSetting != null && contourSetting.getSettingType() == contourMode) {
				ret = contourSetting.getColors().get(contourSetting.getOffsetY()).getIntensity();
			} else {
				ret = -1;
			}
		}
		return ret;
	}

	public static HighlightContourSettingsBuilder getNewPayloadBuilderIfNeeded(ContourMode modeToUpdate, int[] newIntensities,
			HighlightContourSettingsBuilder builder) {
		// While the feature is inactive nothing changes, and the caller's builder, possibly null,
		// comes back as is.
		final boolean isFeatureEnable = MakeupCamState.getInstance().isActive(feature);
		Logger.debug("FaceContourSettingHelper", "[getNewPayloadBuilderIfNeed] isFeatureEnable=" + isFeatureEnable
				+ " newIntensities.length=" + newIntensities.length);
		if (!isFeatureEnable) {
			return builder;
		}

		// Only the first intensity is used, so an empty array means there is nothing to update.
		if (newIntensities.length == 0) {
			return builder;
		}

		final MakeupItem highlightSetting = getHighlightSetting();
		final MakeupItem contourSetting = getContourSetting();

		Logger.debug("FaceContourSettingHelper", "[getNewPayloadBuilderIfNeed] highlightSetting=" + highlightSetting
				+ " contourSetting=" + contourSetting + " newIntensities.length=" + newIntensities.length);

		MakeupItem newHighlightSetting = null;
		MakeupItem newContourSetting = null;
		// Only the item named by modeToUpdate is rebuilt. A missing item for that mode, or any
		// other mode, leaves both new values null and the builder untouched. Example: HIGHLIGHT
		// with {70} and an existing highlight gives a copy whose color at offsetY has intensity
		// 70.
		if (modeToUpdate == ContourMode.HIGHLIGHT && highlightSetting != null) {
			newHighlightSetting = withIntensity(highlightSetting, newIntensities[0]);
		} else if (modeToUpdate == ContourMode.CONTOUR && contourSetting != null) {
			newContourSetting = withIntensity(contourSetting, newIntensities[0]);
		}

		if (newHighlightSetting != null || newContourSetting != null) {
			builder = orNewBuilder(builder);
			// The unchanged item is carried over as is so the payload holds both items, and the
			// overall intensity is taken from the current setting.
			builder.setHighlight(newHighlightSetting != null ? newHighlightSetting : highlightSetting);
			builder.setContour(newContourSetting != null ? newContourSetting : contourSetting);
			builder.setIntensity(getDefaultIntensity());
		}

		return builder;
	}

	private static HighlightContourSettingsBuilder orNewBuilder(HighlightContourSettingsBuilder builder) {
		return builder == null ? new HighlightContourSettingsBuilder() : builder;
	}

	public static MakeupItem getHighlightSetting() {
		return getFeatureSetting() == null ? null : getFeatureSetting().getHighlight();
	}

	/**
	 * A null item gives null; otherwise a new MakeupItem built from the given one, with its color
	 * at offsetY set to the new intensity.
	 */
	private static MakeupItem withIntensity(MakeupItem makeupItem, int intensity) {
		if (makeupItem == null) {
			return null;
		}

		MakeupItem newMakeupItem = new MakeupItem(makeupItem);
		newMakeupItem.getColors().get(newMakeupItem.getOffsetY()).setIntensity(intensity);
		return newMakeupItem;
	}

	/**
	 * Yields at most one color, the one at offsetY; a null item gives an immutable empty list.
	 */
	public static List<ColorValue> getItems(MakeupItem item) {
		return item == null ? Collections.<ColorValue>emptyList()
				: Collections.singletonList(item.getColors().get(item.getOffsetY()));
	}

	public static MakeupItem getContourSetting() {
		return getFeatureSetting() == null ? null : getFeatureSetting().getContour();
	}

	/**
	 * The first local holds the highlight item and the second the contour item, so highlight wins
	 * when both match; no match gives an empty string.
	 */
	public static String getName(ContourMode mode) {
		final MakeupItem contourSetting = getHighlightSetting();
		if (contourSetting != null && contourSetting.getSettingType() == mode) {
			return contourSetting.getName();
		} else {
			final MakeupItem highlightSetting = getContourSetting();
			if (highlightSetting != null && highlightSetting.getSettingType() == mode) {
				return highlightSetting.getName();
			} else {
				return "";
			}
		}
	}

	/**
	 * Same highlight-first lookup as getName, returning the palette id or an empty string.
	 */
	public static String getPaletteId(ContourMode mode) {
		final MakeupItem contourSetting = getHighlightSetting();
		if (contourSetting != null && contourSetting.getSettingType() == mode) {
			return contourSetting.getPaletteId();
		} else {
			final MakeupItem highlightSetting = getContourSetting();
			if (highlightSetting != null && highlightSetting.getSettingType() == mode) {
				return highlightSetting.getPaletteId();
			} else {
				return "";
			}
		}
	}

	public static String getSubPaletteId(ContourMode mode) {
		final MakeupItem contourSetting = getHighlightSetting();
		if (contourSetting != null && contourSetting.getSettingType() == mode) {
			return contourSetting.getSubPaletteId();
		} else {
			final MakeupItem highlightSetting = getContourSetting();
			if (highlightSetting != null && highlightSetting.getSettingType() == mode) {
				return highlightSetting.getSubPaletteId();
			} else {
				return "";
			}
		}
	}

	public static String getLabel(ContourMode contourMode) {
		final MakeupItem highlightSetting = getHighlightSetting();
		if (highlightSetting != null && highlightSetting.getSettingType() == contourMode) {
			return highlightSetting.getLabel();
		} else {
			final MakeupItem contourSetting = getContourSetting();
			if (contourSetting != null && contourSetting.getSettingType() == contourMode) {
				return contourSetting.getLabel();
			}
		}
		return "";
	}

	/**
	 * Returns the same label value as getLabel, through the same highlight-first lookup.
	 */
	public static String getLabelAlias(ContourMode contourMode) {
		final MakeupItem highlightSetting = getHighlightSetting();
		if (highlightSetting != null && highlightSetting.getSettingType() == contourMode) {
			return highlightSetting.getLabel();
		} else {
			final MakeupItem contourSetting = getContourSetting();
			if (contourSetting != null && contourSetting.getSettingType() == contourMode) {
				return contourSetting.getLabel();
			}
		}
		return "";
	}

	/**
	 * 50 when the effect object is not a HighlightContourSettings.
	 */
	public static int getDefaultIntensity() {
		HighlightContourSettings faceContourSettings = getFeatureSetting();
		return faceContourSettings == null ? 50 : faceContourSettings.getIntensity();
	}

	/**
	 * Unlike the single-value getters, this collects colors from both items when both match the
	 * mode, highlight first, and gives an empty list when neither matches.
	 */
	public static List<ColorValue> getItemsForType(ContourMode contourMode) {
		List<ColorValue> lst = new ArrayList<>();

		MakeupItem h = getHighlightSetting();
		MakeupItem c = getContourSetting();

		if (h != null && h.getSettingType() == contourMode) {
			lst.addAll(getItems(h));
		}

		if (c != null && c.getSettingType() == contourMode) {
			lst.addAll(getItems(c));
		}

		return lst;
	}

	private static HighlightContourSettings getFeatureSetting() {
		// The instanceof test also turns a null or differently typed effect object into null.
		Object object = MakeupCamState.getInstance().getEffectObject(feature);
		return object instanceof HighlightContourSettings ? (HighlightContourSettings) object : null;
	}
}
