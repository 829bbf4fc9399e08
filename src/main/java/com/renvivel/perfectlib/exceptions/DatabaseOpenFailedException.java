/*
 * An SQLiteException with a fixed message that keeps the underlying failure as its cause, so the
 * original error stays reachable through getCause.
 */
package com.renvivel.perfectlib.exceptions;

import android.database.sqlite.SQLiteException;

import com.renvivel.annotation.proguard.Keep;

/**
 * Exception thrown if opening local database failed.
 *
 */
@Keep
public final class DatabaseOpenFailedException extends SQLiteException {
    public DatabaseOpenFailedException(final Throwable cause) {
        super("Open database failed.", cause);
    }
}
