/*
 * IoJsonAction that captures a HairColorSurveyManager and, on perform, calls
 * HairColorSurveyManager.resetSyncTask with it.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class HairCareClearAction implements IoJsonAction {
    private final HairColorSurveyManager owner;

    private HairCareClearAction(HairColorSurveyManager owner) {
        this.owner = owner;
    }

    public static IoJsonAction create(HairColorSurveyManager owner) {
        return new HairCareClearAction(owner);
    }

    @Override
    public void perform() {
        HairColorSurveyManager.resetSyncTask(owner);
    }
}
