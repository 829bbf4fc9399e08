package com.renvivel.perfectlib;

/**
 * Forwards every progress value unchanged, with the captured event bus, to TagHandler.doEvent.
 */
final class TagProgressListener implements ProgressEvents.ProgressListener
{
    private final Log2.EventBus model;

    private TagProgressListener(final Log2.EventBus model)
    {
        this.model = model;
    }

    public static ProgressEvents.ProgressListener create(final Log2.EventBus model)
    {
        return new TagProgressListener(model);
    }

    @Override
    public void onProgress(final double progress)
    {
        TagHandler.doEvent(this.model, progress);
    }
}
