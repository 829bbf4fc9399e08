/*
 * Shared, field-free action whose perform() calls ApplyEffectUtility.access$7000 with no arguments
 * each time it runs.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class ResetAction implements IoJsonAction {

    private static final ResetAction INSTANCE = new ResetAction();

    private ResetAction() {}

    public static IoJsonAction getInstance() {
        return INSTANCE;
    }

    @Override
    public void perform() {
        ApplyEffectUtility.access$7000();
    }

}
