package com.renvivel.perfectlib;

final class TagSyncListener implements Log2.EventBus.Subscriber
{
    private final double progress;

    private TagSyncListener(final double p)
    {
        this.progress = p;
    }

    public static Log2.EventBus.Subscriber create(final double p)
    {
        return new TagSyncListener(p);
    }

    @Override
    public void onEvent(final Log2.EventBus.Event2 event)
    {
        // The event must itself be a TagHandler.SyncServerCallback. Any other event type throws
        // ClassCastException here.
        TagHandler.syncServerWithProgress(progress, (TagHandler.SyncServerCallback)event);
    }

}
