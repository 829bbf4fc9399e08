/*
 * Parameterless action whose perform runs a single SkuHandler static helper; it carries no state,
 * so one shared instance is reused.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class SkuVoidAction implements IoJsonAction {
    private static final SkuVoidAction INSTANCE = new SkuVoidAction();

    private SkuVoidAction() {
    }

    public static IoJsonAction getInstance() {
        return INSTANCE;
    }

    @Override
    public void perform() {
        SkuHandler.access$19700();
    }
}
