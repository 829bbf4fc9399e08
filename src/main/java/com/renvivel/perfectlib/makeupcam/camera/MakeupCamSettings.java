package com.renvivel.perfectlib.makeupcam.camera;

import makeup.pattern.BeautyFeature;
import makeup.pattern.MakeupData;

import java.util.List;

/**
 * What a camera feature is drawn from (TemplateResolver.createEffect turns it into the feature's
 * settings), and the pattern and item a feature uses.
 */
public final class MakeupCamSettings {

    private MakeupCamSettings() {
    }

    /**
     * A feature's values as the camera holds them.
     */
    public interface Feature {
        String getPatternId();

        BeautyFeature getFeature();

        String getMaskId();

        String getPaletteId();

        int getPreviewWidth();

        int getPreviewHeight();

        List<MakeupData.ColorValue> getEyebrowColors();

        int getEyebrowIntensity();

        int getEyebrowThickness();

        int getEyebrowCurvature();

        int getEyebrowDefinition();

        int getEyebrowHeadOffset();

        int getEyebrowTailOffset();

        List<?> getEyeShadowSettings();

        int getLipLinerColor();

        int getLipLinerIntensity();

        HighlightContourSettings.MakeupItem getHighlight();

        HighlightContourSettings.MakeupItem getContour();

        int getContourIntensity();

        List<String> getHairColorValues();

        List<Integer> getHairColorIntensities();

        List<Integer> getHairColorPositions();

        String getHairPaletteId();

        String getHairHexValue();

        float getHairStartIntensity();

        float getHairEndIntensity();

        MakeupData.ColorStyle getHairMode();

        String getHairAlignment();

        int getSkinTonerIntensity();

        int getSkinTonerColor();
    }

    /**
     * The pattern a feature is drawn with and the item (palette) it takes its colors from.
     */
    public static final class PatternItem {
        public final String patternId;
        public final String itemGuid;

        public PatternItem(String patternId, String itemGuid) {
            this.patternId = patternId;
            this.itemGuid = itemGuid;
        }
    }
}
