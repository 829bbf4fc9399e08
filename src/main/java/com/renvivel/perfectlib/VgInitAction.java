package com.renvivel.perfectlib;

/**
 * Stateless shared action; performing it runs ContentPreloader.preloadAll.
 */
final class VgInitAction implements Functions.IoJsonAction {

    private static final VgInitAction INSTANCE = new VgInitAction();

    private VgInitAction() {
    }

    public static Functions.IoJsonAction getInstance() {
        return INSTANCE;
    }

    @Override
    public void perform() {
        ContentPreloader.preloadAll();
    }
}
