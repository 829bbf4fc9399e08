/*
 * Helpers for SQLiteDatabase that check cursors, count rows, wrap work in a transaction, list
 * tables and build escaped SQL IN lists. countRows and getTableNames both go through
 * isValidCursor, which also moves the cursor to its first row. Both close the cursor in a finally
 * block.
 */
package data.sqlite;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.io.IoUtils;
import app.prefs.ExceptionUtils;
import app.prefs.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class SqliteUtils
{
    /**
     * Returns whether the cursor is non-null and has a first row; moves it to the first row.
     */
    public static boolean isValidCursor(Cursor cursor) {
        if (cursor == null) {
            Logger.warn("DBUtility", "[isValid] Cursor is null.");
            return false;
        }
        // The move is a side effect that callers rely on: getTableNames reads the first row
        // without moving the cursor again.
        if (!cursor.moveToFirst()) {
            Logger.debug("DBUtility", "[isValid] Nothing to query.");
            return false;
        }
        return true;
    }

    public static int countRows(SQLiteDatabase db, String table) {
        Cursor c = null;
        try {
            // The table name is concatenated into the SQL text unescaped, so it must be a plain
            // table name.
            c = db.rawQuery("SELECT count(*) FROM " + table, null);

            if (isValidCursor(c)) {
                return c.getInt(c.getColumnIndex("count(*)"));
            }

            // Reached only when the cursor is null or has no row.
            return 0;
        } finally {
            IoUtils.closeQuietly(c);
        }
    }

    public static <T> T runInTransaction(SQLiteDatabase db, Callable<T> callable) {
        db.beginTransaction();
        T ret;
        try {
            ret = callable.call();
            // The transaction is marked successful only after call returns. If call throws,
            // endTransaction rolls the work back and the error is rethrown as the result of
            // ExceptionUtils.asRuntimeException.
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            throw ExceptionUtils.asRuntimeException(e);
        } finally {
            db.endTransaction();
        }
        return ret;
    }

    public static void executeInTransaction(SQLiteDatabase db, Runnable target) {
        runInTransaction(db, new RunnableCallable(target));
    }

    public static String inList(Iterable<String> set) {
        return " IN (" + toSqlList(set) + ") ";
    }

    public static String toSqlList(Iterable<String> set) {
        StringBuilder s = new StringBuilder();
        for (String item : set) {
            DatabaseUtils.appendEscapedSQLString(s, item);
            s.append(',');
        }
        // Example: the items a and b'c give 'a','b''c'. An empty input leaves the builder empty,
        // so inList then yields " IN () ".
        if (s.length() > 0) {
            s.setLength(s.length() - 1); // ','
        }
        return s.toString();
    }

    public static String inArray(String... set) {
        return " IN (" + toSqlArray(set) + ") ";
    }

    public static String toSqlArray(String[] set) {
        StringBuilder s = new StringBuilder();
        for (String item : set) {
            DatabaseUtils.appendEscapedSQLString(s, item);
            s.append(',');
        }
        if (s.length() > 0) {
            s.setLength(s.length() - 1); // ','
        }
        return s.toString();
    }

    /**
     * Get all the table names from the sqlite_master table.
     *
     * @return List of table names in the database.
     */
    public static List<String> getTableNames(SQLiteDatabase db) {
        List<String> tableNames = new ArrayList<String>();
        Cursor c = null;

        try {
            c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);

            if (isValidCursor(c)) {
                // A do-while is needed because isValidCursor has already moved to the first row; a
                // plain while loop would skip that row.
                do {
                    tableNames.add(c.getString(c.getColumnIndex("name")));
                } while (c.moveToNext());
            }
        } finally {
            IoUtils.closeQuietly(c);
        }

        return tableNames;
    }
}
