package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;

/**
 * Exception thrown if a request failed while the device had no network connection; the cause is
 * the request's own error.
 */
@Keep
public final class NoNetworkConnectionException extends RuntimeException {
    public NoNetworkConnectionException(final Throwable cause) {
        super("No network connection.", cause);
    }
}
