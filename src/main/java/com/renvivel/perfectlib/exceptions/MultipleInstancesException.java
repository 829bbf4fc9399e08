package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

/**
 * <p>Thrown when SDK running in multiple instances mode.</p>
 * <p>Note:</p>
 * <ul>
 * <li>{@link com.renvivel.perfectlib.MakeupCam} and {@link com.renvivel.perfectlib.PhotoMakeup} instances can not be created at the same time.</li>
 * </ul>
 *
 */
@Keep
public final class MultipleInstancesException extends IllegalStateException {
    /**
     * The only constructor takes no arguments, so every instance carries this same fixed message.
     */
    public MultipleInstancesException() {
        super("Can't create multiple instances of MakeupCam and PhotoMakeup at same time.");
    }
}
