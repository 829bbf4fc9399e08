/*
 * A stateless action, shared through one INSTANCE. perform calls DebugConfig.init and nothing
 * else, so every perform repeats that call.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DebugConfig;
import util.function.IoJsonAction;

final class InternalInitAction implements IoJsonAction {

    private static final InternalInitAction INSTANCE = new InternalInitAction();

    private InternalInitAction() {
    }

    public static IoJsonAction getInstance() {
        return INSTANCE;
    }

    @Override
    public void perform() {
        DebugConfig.init();
    }
}
