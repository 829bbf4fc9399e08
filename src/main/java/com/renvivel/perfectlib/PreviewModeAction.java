/*
 * Lets a preview-mode change be passed around as an IoJsonAction and run later on whatever thread
 * calls perform.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

/**
 * Defers PerfectLib.onPreviewModeSet until perform runs, using the flag and callback captured at
 * creation.
 */
final class PreviewModeAction implements IoJsonAction {

    private final boolean enabled;
    private final PerfectLib.PreviewModeCallback callback;

    private PreviewModeAction(boolean enabled, PerfectLib.PreviewModeCallback callback) {
        this.enabled = enabled;
        this.callback = callback;
    }

    public static IoJsonAction create(final boolean enabled, final PerfectLib.PreviewModeCallback callback) {
        return new PreviewModeAction(enabled, callback);
    }

    /**
     * Each perform repeats the same call with the same flag and callback; the instance does not
     * record whether it already ran.
     */
    @Override
    public void perform() {
        PerfectLib.onPreviewModeSet(enabled, callback);
    }
}
