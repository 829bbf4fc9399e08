/*
 * Shared stateless action whose perform call clears the ApplyRecorder store by calling
 * ApplyRecorder.clear.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class ClearCacheAction implements IoJsonAction {
    private static final ClearCacheAction INSTANCE = new ClearCacheAction();

    private ClearCacheAction() {
    }

    public static IoJsonAction getInstance() {
        return INSTANCE;
    }

    @Override
    public void perform() {
        ApplyRecorder.clear();
    }
}
