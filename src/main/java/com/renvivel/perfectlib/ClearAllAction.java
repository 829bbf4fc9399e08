/*
 * Deferred action that, each time perform() runs, calls TagHandler.access$8000 with the clear-all
 * callback captured when it was created.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class ClearAllAction implements IoJsonAction {

    private final TagHandler.ClearAllCallback callback;

    private ClearAllAction(TagHandler.ClearAllCallback _callback) {
        callback = _callback;
    }

    public static IoJsonAction create(TagHandler.ClearAllCallback _callback) {
        return new ClearAllAction(_callback);
    }

    @Override
    public void perform() {
        // No argument or result flows through perform(); the callback is the only state.
        TagHandler.access$8000(callback);
    }

}
