package app.makeup.state;

/**
 * Loads the stored colours of the palettes of an eye shadow setting's layers.
 */
final class EyeShadowLoader extends PatternColorLoader {
    final MakeupState.EyeShadowSetting setting;

    EyeShadowLoader(MakeupState.EyeShadowSetting setting) {
        this.setting = setting;
    }
}
