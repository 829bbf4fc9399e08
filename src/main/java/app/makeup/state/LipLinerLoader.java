package app.makeup.state;

/**
 * Loads the stored colours of the palettes of a lip liner setting's colour units.
 */
final class LipLinerLoader extends PatternColorLoader {
    final MakeupState.LipLinerSetting setting;

    LipLinerLoader(MakeupState.LipLinerSetting setting) {
        this.setting = setting;
    }
}
