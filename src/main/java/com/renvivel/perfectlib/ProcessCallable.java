/*
 * Fixes the arguments of one buffer capture and defers the work. call() invokes
 * owner.takePictureByBufferSync with flag1 to flag4, the byte array, the width and the height in
 * that order, and returns its result. The work happens on whichever thread executes call().
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class ProcessCallable implements Callable {
    private final MakeupCamInternal owner;
    private final boolean flag1;
    private final boolean flag2;
    private final boolean flag3;
    private final boolean flag4;
    /**
     * The array reference is kept, not copied, so writes to the buffer before call() runs change
     * what is processed.
     */
    private final byte[] data;
    private final int width;
    private final int height;

    private ProcessCallable(MakeupCamInternal owner, boolean flag1, boolean flag2, boolean flag3, boolean flag4, byte[] data, int width, int height) {
        this.owner = owner;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.flag4 = flag4;
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public static Callable create(MakeupCamInternal owner, boolean flag1, boolean flag2, boolean flag3, boolean flag4, byte[] data, int width, int height) {
        return new ProcessCallable(owner, flag1, flag2, flag3, flag4, data, width, height);
    }

    @Override
    public Object call() {
        return owner.takePictureByBufferSync(flag1, flag2, flag3, flag4, data, width, height);
    }
}
