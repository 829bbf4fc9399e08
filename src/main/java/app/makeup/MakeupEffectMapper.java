package app.makeup;

import app.makeup.state.MakeupState;

import com.renvivel.perfectlib.makeupcam.camera.f_2;

import com.google.common.base.Function;

import com.google.common.base.Preconditions;

/**
 * Stateless singleton that turns each f_2.b_2 into a ShadowLayer, passing a() through f() in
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
        // Any other type throws ClassCastException; null passes the cast and then fails
        // checkNotNull.
        final f_2.b_2 setting = (f_2.b_2) from;
        Preconditions.checkNotNull(setting);
        return new MakeupState.EyeShadowSetting.ShadowLayer(setting.a(), setting.b(), setting.c(), setting.d(), setting.e(), setting.f());
    }
}
