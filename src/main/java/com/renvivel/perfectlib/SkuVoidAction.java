package com.renvivel.perfectlib;

/**
 * Stateless shared action taking no input; perform only forwards.
 */
final class SkuVoidAction implements Functions.IoJsonAction {
    private static final SkuVoidAction INSTANCE = new SkuVoidAction();

    private SkuVoidAction() {
    }

    public static Functions.IoJsonAction getInstance() {
        return INSTANCE;
    }

    @Override
    public void perform() {
        SkuHandler.access$19700();
    }
}
