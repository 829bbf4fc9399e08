/*
 * ProgressListener that passes each progress value, with the EventBus captured at creation, to
 * TagHandler.doEvent.
 */
package com.renvivel.perfectlib;

import app.prefs.EventBus;
import app.download2.ProgressListener;

final class TagProgressListener implements ProgressListener
{
    private final EventBus model;

    private TagProgressListener(final EventBus model)
    {
        this.model = model;
    }

    public static ProgressListener create(final EventBus model)
    {
        return new TagProgressListener(model);
    }

    @Override
    public void onProgress(final double progress)
    {
        // The value is passed on unchanged; any range check belongs to doEvent.
        TagHandler.doEvent(this.model, progress);
    }
}
