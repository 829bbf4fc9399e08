package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

/**
 * <p>Thrown when the survey is used while it is being synchronized.</p>
 *
 * @exclude
 */
@Keep
public final class SurveySyncingException extends IllegalStateException {
}
