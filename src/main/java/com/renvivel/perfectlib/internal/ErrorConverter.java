package com.renvivel.perfectlib.internal;

import app.error.MultiException;

import java.util.concurrent.ExecutionException;

/**
 * Turns an error from the SDK's internals into the one its callbacks report: the failure that a
 * future's ExecutionException wraps, and for a MultiException (every domain failed) its first
 * failure. Any other error is reported as it is.
 */
public final class ErrorConverter {

    private ErrorConverter() {
    }

    public static Throwable convert(Throwable error) {
        if (error instanceof ExecutionException && error.getCause() != null) {
            return convert(error.getCause());
        }
        if (error instanceof MultiException && !((MultiException) error).getExceptions().isEmpty()) {
            return convert(((MultiException) error).getExceptions().get(0));
        }
        return error;
    }
}
