package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

/**
 * <p>Thrown when report information is invalid.</p>
 *
 */
@Keep
public final class InvalidReportException extends RuntimeException {
}
