package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

/**
 * <p>Thrown when the survey setting has not been synchronized from the server yet.</p>
 *
 * @exclude
 */
@Keep
public final class NoSurveySettingException extends IllegalStateException {
}
