package com.renvivel.perfectlib;

/**
 * Stateless action with one shared instance; perform calls LookHandler.access$8400 with no
 * arguments.
 */
final class LookHandlerRunner implements TaskFunctions.IoJsonAction {
    private static final LookHandlerRunner INSTANCE = new LookHandlerRunner();

    private LookHandlerRunner() {
    }

    public static TaskFunctions.IoJsonAction getInstance() {
        return INSTANCE;
    }

    @Override
    public void perform() {
        LookHandler.access$8400();
    }
}
