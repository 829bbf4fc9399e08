/*
 * Holds a ProgressListener in the field result and passes it to TagHandler.notifyDone each time
 * run is called.
 */
package com.renvivel.perfectlib;

import app.download2.ProgressListener;

final class TagRunnable2 implements Runnable
{
    private final ProgressListener result;

    private TagRunnable2(ProgressListener result)
    {
        this.result = result;
    }
    
    public static Runnable create(ProgressListener result)
    {
        return new TagRunnable2(result);
    }
    
    @Override
    public void run()
    {
        TagHandler.notifyDone(result);
    }
}
