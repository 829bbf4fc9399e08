package app.makeup.state;

import com.renvivel.perfectlib.jniproxy.VenusPipelineSettings;

/**
 * The makeup of one render: the engine's pipeline settings as MakeupEngine had them when the render
 * was asked for.
 */
public final class MakeupEffect {
    public final VenusPipelineSettings effectSetting;

    MakeupEffect(VenusPipelineSettings effectSetting) {
        this.effectSetting = effectSetting;
    }
}
