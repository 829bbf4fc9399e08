package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

/**
 * @exclude
 */
@Keep
public final class HairCareSurveySyncingException extends IllegalStateException {
}
