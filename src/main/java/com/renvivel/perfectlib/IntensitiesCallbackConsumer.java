package com.renvivel.perfectlib;

import java.util.Map;

/**
 * Forwards each intensity map to the captured callback. Input must be a Map, or the cast throws.
 */
final class IntensitiesCallbackConsumer implements bk.f_2
{
    private final MakeupCam.IntensitiesCallback callback;

    private IntensitiesCallbackConsumer(MakeupCam.IntensitiesCallback callback)
    {
        this.callback = callback;
    }

    public static bk.f_2 create(MakeupCam.IntensitiesCallback callback)
    {
        return new IntensitiesCallbackConsumer(callback);
    }

    @Override
    public void a(Object input)
    {
        MakeupCamInternal.notifyIntensities(callback, (Map) input);
    }
}
