/*
 * An RxJava Function that turns a Single into a Maybe by calling session.createTaskStage with the
 * flip flag and stage id fixed at creation.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.Maybe;

final class TaskStageFactory implements Function<Single, Maybe> {
    private final MakeupCamInternal session;

    private final boolean flipped;

    private final int stageId;

    private TaskStageFactory(final MakeupCamInternal session, final boolean flipped, final int stageId) {
        this.session = session;
        this.flipped = flipped;
        this.stageId = stageId;
    }

    public static Function create(final MakeupCamInternal session,
                                            final boolean flipped,
                                            final int stageId) {
        return new TaskStageFactory(session, flipped, stageId);
    }

    @Override
    public Maybe apply(final Single source) {
        // The source Single is passed through as the third argument; this class itself never
        // subscribes to it.
        return session.createTaskStage(flipped, stageId, source);
    }
}
