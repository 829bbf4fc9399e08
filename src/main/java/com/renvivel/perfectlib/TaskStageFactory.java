package com.renvivel.perfectlib;

/**
 * Fixes flipped and stageId at creation. Each apply passes them with the incoming input to
 * session.createTaskStage and returns its Maybe as is.
 */
final class TaskStageFactory implements TaskChain.Function {
    private final MakeupCamInternal session;

    private final boolean flipped;

    private final int stageId;

    private TaskStageFactory(final MakeupCamInternal session, final boolean flipped, final int stageId) {
        this.session = session;
        this.flipped = flipped;
        this.stageId = stageId;
    }

    public static TaskChain.Function create(final MakeupCamInternal session,
                                            final boolean flipped,
                                            final int stageId) {
        return new TaskStageFactory(session, flipped, stageId);
    }

    @Override
    public TaskChain.Maybe apply(final TaskChain.Input source) {
        return session.createTaskStage(flipped, stageId, source);
    }
}
