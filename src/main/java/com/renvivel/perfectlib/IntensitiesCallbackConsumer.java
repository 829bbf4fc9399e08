/*
 * Forwards the Map emitted upstream to the stored IntensitiesCallback through
 * MakeupCamInternal.notifyIntensities.
 */
package com.renvivel.perfectlib;

import java.util.Map;
import io.reactivex.functions.Consumer;

final class IntensitiesCallbackConsumer implements Consumer
{
    private final MakeupCam.IntensitiesCallback callback;

    private IntensitiesCallbackConsumer(MakeupCam.IntensitiesCallback callback)
    {
        this.callback = callback;
    }

    public static Consumer create(MakeupCam.IntensitiesCallback callback)
    {
        return new IntensitiesCallbackConsumer(callback);
    }

    @Override
    public void accept(Object input)
    {
        // The raw cast checks only that the input is a Map, not its key or value types.
        MakeupCamInternal.notifyIntensities(callback, (Map) input);
    }
}
