package com.renvivel.perfectlib;

import app.prefs.EventBus;

final class TagSyncListener implements EventBus.Subscriber
{
    private final double progress;

    private TagSyncListener(final double p)
    {
        this.progress = p;
    }

    public static EventBus.Subscriber create(final double p)
    {
        return new TagSyncListener(p);
    }

    @Override
    public void onEvent(final EventBus.Event event)
    {
        // The event must be a TagHandler.SyncServerCallback and is passed on as the callback with
        // the progress bound at creation; any other event type throws ClassCastException.
        TagHandler.syncServerWithProgress(progress, (TagHandler.SyncServerCallback)event);
    }

}
