package com.renvivel.perfectlib;

/**
 * Stateless shared action; perform takes no input and only forwards.
 */
final class VoidAction implements Functions.IoJsonAction {
    private static final VoidAction INSTANCE = new VoidAction();

    private VoidAction() {
    }

    public static Functions.IoJsonAction getInstance() {
        return INSTANCE;
    }

    @Override
    public void perform() {
        ApplyEffectUtility.access$5500();
    }
}
