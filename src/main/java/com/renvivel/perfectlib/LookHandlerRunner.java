/*
 * Shared, field-free IoJsonAction whose perform calls the static LookHandler.access$8400 with no
 * arguments, so one INSTANCE is enough.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class LookHandlerRunner implements IoJsonAction {
    private static final LookHandlerRunner INSTANCE = new LookHandlerRunner();

    private LookHandlerRunner() {
    }

    public static IoJsonAction getInstance() {
        return INSTANCE;
    }

    @Override
    public void perform() {
        LookHandler.access$8400();
    }
}
