/*
 * Guava AsyncFunction that chains a camera result into the live session. apply casts the input to
 * CameraHandler.CameraResult and returns the ListenableFuture from session.submitTask, so the
 * transform continues asynchronously.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.makeupcam.camera.CameraHandler;
import com.renvivel.perfectlib.makeupcam.camera.MakeupLiveSession;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

final class FutureFunction implements AsyncFunction {
    /**
     * Every input goes to this single session.
     */
    private final MakeupLiveSession session;

    private FutureFunction(MakeupLiveSession session) {
        this.session = session;
    }

    public static AsyncFunction create(MakeupLiveSession session) {
        return new FutureFunction(session);
    }

    @Override
    public ListenableFuture apply(Object o) {
        return session.submitTask((CameraHandler.CameraResult) o);
    }
}
