/*
 * Package-private Guava Function that buildEyeShadowConfig hands to Lists.transform, so each
 * element of the eye shadow settings list becomes a ShadowLayer lazily, when the view is read.
 */
package app.makeup;

import app.makeup.state.MakeupState;

import com.renvivel.perfectlib.makeupcam.camera.LipLinerSettings;

import com.google.common.base.Function;

import com.google.common.base.Preconditions;

/**
 * Stateless singleton that turns each pattern spec into a ShadowLayer, passing its six values in
 * order.
 */
final class MakeupEffectMapper implements Function {

    private static final MakeupEffectMapper INSTANCE = new MakeupEffectMapper();

    private MakeupEffectMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object from) {
        final LipLinerSettings.PatternSpec setting = (LipLinerSettings.PatternSpec) from;
        // A null element throws NullPointerException and any other type fails the cast, both at
        // read time.
        Preconditions.checkNotNull(setting);
        return new MakeupState.EyeShadowSetting.ShadowLayer(setting.getPatternId(), setting.getPaletteId(), setting.getSubPaletteId(), setting.getAngle(), setting.getScale(), setting.getColors());
    }
}
