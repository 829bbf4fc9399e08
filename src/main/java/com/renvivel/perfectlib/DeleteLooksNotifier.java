package com.renvivel.perfectlib;

final class DeleteLooksNotifier implements Functions.IoJsonAction
{
    private final LookHandler.DeleteLooksCallback callback;

    private DeleteLooksNotifier(final LookHandler.DeleteLooksCallback callback)
    {
        this.callback = callback;
    }

    public static Functions.IoJsonAction create(final LookHandler.DeleteLooksCallback cb)
    {
        return new DeleteLooksNotifier(cb);
    }
    @Override
    public void perform()
    {
        // Calls onComplete directly. The callback is not null-checked, so a null one throws
        // NullPointerException.
        callback.onComplete();
    }

}
