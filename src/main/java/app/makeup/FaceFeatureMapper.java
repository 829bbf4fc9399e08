package app.makeup;

import app.makeup.state.MakeupState;

import com.renvivel.perfectlib.makeupcam.camera.u_2;

import com.google.common.base.Function;

import com.google.common.base.Preconditions;

/**
 * Stateless singleton that turns each u_2.b_2 into a ColorUnit, passing a() through f() in order.
 */
final class FaceFeatureMapper implements Function {

    private static final FaceFeatureMapper INSTANCE = new FaceFeatureMapper();

    private FaceFeatureMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object from) {
        // Any other type throws ClassCastException; null passes the cast and then fails
        // checkNotNull.
        final u_2.b_2 color = (u_2.b_2) from;
        Preconditions.checkNotNull(color);
        return new MakeupState.LipLinerSetting.ColorUnit(color.a(), color.b(), color.c(), color.d(), color.e(), color.f());
    }
}
