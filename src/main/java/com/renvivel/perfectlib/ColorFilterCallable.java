/*
 * Callable that captures a MakeupCamInternal and four flags, and calls takePictureSync on that
 * camera with them when call runs. This lets the capture be submitted to an executor and its
 * result read from the Future.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class ColorFilterCallable implements Callable
{
    private final MakeupCamInternal target;
    private final boolean enableA;
    private final boolean enableB;
    private final boolean enableC;
    private final boolean enableD;

    /**
     * The constructor is private, so create is the only way to build one, and every field stays
     * fixed once set.
     */
    private ColorFilterCallable(
            final MakeupCamInternal makeupCamInternal,
            final boolean enableA,
            final boolean enableB,
            final boolean enableC,
            final boolean enableD)
    {
        this.target = makeupCamInternal;
        this.enableA = enableA;
        this.enableB = enableB;
        this.enableC = enableC;
        this.enableD = enableD;
    }

    public static Callable create(
            final MakeupCamInternal makeupCamInternal,
            final boolean enableA,
            final boolean enableB,
            final boolean enableC,
            final boolean enableD)
    {
        return new ColorFilterCallable(makeupCamInternal, enableA, enableB, enableC, enableD);
    }

    @Override
    public Object call() throws Exception
    {
        // The flags are passed in the same order they were given to create, so swapping arguments
        // at the call site changes which option each one drives.
        return target.takePictureSync(enableA, enableB, enableC, enableD);
    }

}
