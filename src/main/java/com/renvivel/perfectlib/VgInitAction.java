/*
 * A stateless action with one shared INSTANCE whose perform calls ContentPreloader.preloadAll
 * every time it runs.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class VgInitAction implements IoJsonAction {

    private static final VgInitAction INSTANCE = new VgInitAction();

    private VgInitAction() {
    }

    public static IoJsonAction getInstance() {
        return INSTANCE;
    }

    @Override
    public void perform() {
        ContentPreloader.preloadAll();
    }
}
