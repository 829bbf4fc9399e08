/*
 * MakeupCam.Callback whose onFailure and onSuccess both do nothing, for callers that need a
 * callback but ignore the outcome.
 */
package com.renvivel.perfectlib;

final class NoOpCallback implements MakeupCam.Callback {
    @Override
    public void onFailure(Throwable e) {
        // no action
    }

    @Override
    public void onSuccess() {
        // no action
    }
}
