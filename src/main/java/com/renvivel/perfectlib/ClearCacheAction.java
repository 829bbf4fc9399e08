package com.renvivel.perfectlib;

/**
 * Action with no state that clears everything ApplyRecorder holds. A single shared instance serves
 * all callers.
 */
final class ClearCacheAction implements Functions.IoJsonAction {
    private static final ClearCacheAction INSTANCE = new ClearCacheAction();

    private ClearCacheAction() {
    }

    public static Functions.IoJsonAction getInstance() {
        return INSTANCE;
    }

    @Override
    public void perform() {
        ApplyRecorder.clear();
    }
}
