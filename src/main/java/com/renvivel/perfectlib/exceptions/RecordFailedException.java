package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

/**
 * Exception thrown when video recorder process error.
 *
 */
@Keep
public final class RecordFailedException extends RuntimeException {
}
