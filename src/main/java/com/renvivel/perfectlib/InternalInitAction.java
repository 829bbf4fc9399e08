package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DebugConfig;

/**
 * Stateless shared action whose only effect when performed is DebugConfig.init.
 */
final class InternalInitAction implements Functions.IoJsonAction {

    private static final InternalInitAction INSTANCE = new InternalInitAction();

    private InternalInitAction() {
    }

    public static Functions.IoJsonAction getInstance() {
        return INSTANCE;
    }

    @Override
    public void perform() {
        DebugConfig.init();
    }
}
