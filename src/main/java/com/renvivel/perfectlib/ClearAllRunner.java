/*
 * Defers handing a ClearAllCallback to RecommendationHandler.access$3800 until perform is called;
 * creating the action does nothing with the callback, and each perform repeats the call.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class ClearAllRunner implements IoJsonAction {
    private final RecommendationHandler.ClearAllCallback callback;

    private ClearAllRunner(RecommendationHandler.ClearAllCallback clearAllCallback) {
        this.callback = clearAllCallback;
    }

    public static IoJsonAction create(RecommendationHandler.ClearAllCallback clearAllCallback) {
        return new ClearAllRunner(clearAllCallback);
    }

    @Override
    public void perform() {
        RecommendationHandler.access$3800(this.callback);
    }
}
