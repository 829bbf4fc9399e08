/*
 * Parameterless action whose perform calls one ApplyEffectUtility static helper; it has no fields,
 * so a single instance is shared.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class VoidAction implements IoJsonAction {
    private static final VoidAction INSTANCE = new VoidAction();

    private VoidAction() {
    }

    public static IoJsonAction getInstance() {
        return INSTANCE;
    }

    @Override
    public void perform() {
        ApplyEffectUtility.access$5500();
    }
}
