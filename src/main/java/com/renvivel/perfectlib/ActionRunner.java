package com.renvivel.perfectlib;

import util.function.IoJsonAction;

/**
 * Calling perform() runs clearRecommendationResult on the captured manager. Creating the runner triggers nothing.
 */
final class ActionRunner implements IoJsonAction {
    private final HairColorSurveyManager target;

    private ActionRunner(HairColorSurveyManager target) {
        this.target = target;
    }

    public static IoJsonAction create(HairColorSurveyManager target2) {
        return new ActionRunner(target2);
    }

    @Override
    public void perform() {
        HairColorSurveyManager.clearRecommendationResult(this.target);
    }
}
