/*
 * Shared stateless IoJsonAction whose perform only delegates to SkuHandler.doNothing.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class SkuNoopAction implements IoJsonAction {

    private static final SkuNoopAction INSTANCE = new SkuNoopAction();

    private SkuNoopAction() {
    }

    public static IoJsonAction getInstance() {
        return INSTANCE;
    }

    @Override
    public void perform() {
        SkuHandler.doNothing();
    }
}
