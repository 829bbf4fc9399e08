package com.renvivel.perfectlib;

/**
 * Clears the cache of one survey manager, but only when perform runs.
 */
final class HairCareClearAction implements Functions.IoJsonAction {
    private final HairColorSurveyManager owner;

    private HairCareClearAction(HairColorSurveyManager owner) {
        this.owner = owner;
    }

    public static Functions.IoJsonAction create(HairColorSurveyManager owner) {
        return new HairCareClearAction(owner);
    }

    @Override
    public void perform() {
        HairColorSurveyManager.clearCache(owner);
    }
}
