/*
 * Hands out the process-wide SQLite database through one shared helper, routing every read, write
 * and generic accessor into two synchronized methods so that opening the database is serialized.
 * On failure it logs the helper's status and the error, then rethrows the error as unchecked.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;

import app.database2.DatabaseOpenHelper;
import app.prefs.ExceptionUtils;
import app.prefs.Logger;

public class DatabaseAccess {

    /**
     * Synchronized on the class, so concurrent callers wait while another caller is opening the
     * database.
     */
    public static synchronized SQLiteDatabase getReadableDatabase2() {
        try {
            return DatabaseOpenHelper.UnionDatabaseHelper.INSTANCE.getReadableDatabase();
        } catch (final Throwable ex) {
            // Status is logged before the error so the log shows the helper's state at the moment
            // of failure; any Throwable, checked or not, leaves as a runtime exception.
            logDatabaseStatus();
            Logger.error("YMKDatabase", "getReadableDatabase()", ex);
            throw ExceptionUtils.asRuntimeException(ex);
        }
    }

    public static synchronized SQLiteDatabase getWritableDatabase2() {
        try {
            return DatabaseOpenHelper.UnionDatabaseHelper.INSTANCE.getWritableDatabase();
        } catch (final Throwable ex) {
            logDatabaseStatus();
            Logger.error("YMKDatabase", "getWritableDatabase()", ex);
            throw ExceptionUtils.asRuntimeException(ex);
        }
    }

    public static SQLiteDatabase getReadableDatabase() {
        return getReadableDatabase2();
    }

    public static SQLiteDatabase getWritableDatabase() {
        return getWritableDatabase2();
    }

    /**
     * Gives the writable handle, the same as getWritableDatabase.
     */
    public static SQLiteDatabase getDatabase() {
        return getWritableDatabase2();
    }

    public static void logDatabaseStatus() {
        DatabaseOpenHelper.UnionDatabaseHelper.INSTANCE.logStatus();
    }

    public static String qualifyTable(SQLiteDatabase readableDatabase, String s) {
        return DatabaseOpenHelper.qualifyTable(readableDatabase, s);
    }
}
