/*
 * Captures a MakeupCam.VideoCallback and a long timestamp so that
 * VideoEncoderCallbackAdapter.notifyTimestamp can run later as a Runnable with that exact pair.
 */
package com.renvivel.perfectlib;

final class VideoCallbackRunnable implements Runnable
{
    private final MakeupCam.VideoCallback callback;
    private final long timestamp;
    
    private VideoCallbackRunnable(MakeupCam.VideoCallback callback, long timestamp)
    {
        this.callback = callback;
        this.timestamp = timestamp;
    }
    
    public static Runnable create(MakeupCam.VideoCallback callback, long timestamp)
    {
        return new VideoCallbackRunnable(callback, timestamp);
    }

    @Override
    public void run()
    {
        VideoEncoderCallbackAdapter.notifyTimestamp(callback, timestamp);
    }
}
