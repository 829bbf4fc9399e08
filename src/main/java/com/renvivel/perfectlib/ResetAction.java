package com.renvivel.perfectlib;

/**
 * Stateless, so one shared instance. Each perform() calls ApplyEffectUtility.access$7000.
 */
final class ResetAction implements Functions.IoJsonAction {

    private static final ResetAction INSTANCE = new ResetAction();

    private ResetAction() {}

    public static Functions.IoJsonAction getInstance() {
        return INSTANCE;
    }

    @Override
    public void perform() {
        ApplyEffectUtility.access$7000();
    }

}
