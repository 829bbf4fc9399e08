package com.renvivel.perfectlib;

final class TagRunnable2 implements Runnable
{
    private final Events.ProgressListener result;

    private TagRunnable2(Events.ProgressListener result)
    {
        this.result = result;
    }
    
    public static Runnable create(Events.ProgressListener result)
    {
        return new TagRunnable2(result);
    }
    
    @Override
    public void run()
    {
        // When run, reports completion to the captured ProgressListener through
        // TagHandler.notifyDone.
        TagHandler.notifyDone(result);
    }
}
