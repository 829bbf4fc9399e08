package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

/**
 * <p>Thrown when a detection on an image fails: the faces or the hair of a photo, or a hair-care
 * report. The cause tells why.</p>
 */
@Keep
public final class DetectFailedException extends RuntimeException {
    public DetectFailedException(Throwable cause) {
        super(cause);
    }
}
