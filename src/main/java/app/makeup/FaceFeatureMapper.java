/*
 * Guava Function that buildLipLinerConfig hands to Lists.transform, so each lip liner pattern
 * becomes a ColorUnit lazily, at the moment that element of the transformed view is read.
 */
package app.makeup;

import app.makeup.state.MakeupState;

import com.renvivel.perfectlib.makeupcam.camera.LipLinerSettings;

import com.google.common.base.Function;

import com.google.common.base.Preconditions;

/**
 * Stateless singleton that turns each pattern spec into a ColorUnit, passing its six values in order.
 */
public final class FaceFeatureMapper implements Function {

    private static final FaceFeatureMapper INSTANCE = new FaceFeatureMapper();

    private FaceFeatureMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object from) {
        final LipLinerSettings.PatternSpec color = (LipLinerSettings.PatternSpec) from;
        // A null element fails here with NullPointerException, raised when that element of the
        // view is read.
        Preconditions.checkNotNull(color);
        return new MakeupState.LipLinerSetting.ColorUnit(color.getPatternId(), color.getPaletteId(), color.getSubPaletteId(), color.getAngle(), color.getScale(), color.getColors());
    }
}
