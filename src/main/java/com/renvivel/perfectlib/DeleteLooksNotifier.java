/*
 * Action that, when performed, calls onComplete on the delete-looks callback bound at creation.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class DeleteLooksNotifier implements IoJsonAction
{
    private final LookHandler.DeleteLooksCallback callback;

    private DeleteLooksNotifier(final LookHandler.DeleteLooksCallback callback)
    {
        this.callback = callback;
    }

    public static IoJsonAction create(final LookHandler.DeleteLooksCallback cb)
    {
        return new DeleteLooksNotifier(cb);
    }
    @Override
    public void perform()
    {
        // The callback is not checked, so a null passed to create fails here with
        // NullPointerException.
        callback.onComplete();
    }

}
