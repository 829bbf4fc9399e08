package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

/**
 * <p>Thrown when recommended products are asked for before a survey result has been submitted.</p>
 *
 * @exclude
 */
@Keep
public final class NoSurveyResultException extends IllegalStateException {
}
