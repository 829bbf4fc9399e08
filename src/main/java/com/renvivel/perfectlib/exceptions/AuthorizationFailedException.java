/*
 * An authorization failure that may carry a status code. The no-argument constructor stores -1, so
 * getStatusCode returns -1 when no code was given.
 */
package com.renvivel.perfectlib.exceptions;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

/**
 * @exclude
 */
@Keep
@KeepPublicClassMembers
public final class AuthorizationFailedException extends IllegalStateException {
    private final int statusCode;

    public AuthorizationFailedException() {
        statusCode = -1;
    }

    public AuthorizationFailedException(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        // For example, a code of 401 yields "Authorization failed. statusCode=401".
        return "Authorization failed. statusCode=" + statusCode;
    }
}
