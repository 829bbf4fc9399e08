/*
 * Supplies a generic data-access base for one SQLite table: subclasses give the log tag, table
 * name and column projection, and map rows through fromCursor and toContentValues. Reads go
 * through queryWhere or queryWithConditions, copy rows into lists and close the cursor in a
 * finally block, and the three column reads log any failure and return an empty list. Writes
 * target the table name passed through DatabaseAccess.qualifyTable, and their failures are logged
 * and rethrown as runtime exceptions. The reads and writes keyed by a column value, and both
 * insert methods, assert a worker thread before touching the database.
 */
package app.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.DatabaseAccess;
import app.io.IoUtils;
import app.prefs.ExceptionUtils;
import app.prefs.Logger;
import app.thread.ThreadChecks;
import data.sqlite.SqliteUtils;
import com.google.common.base.Joiner;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.base.Preconditions;

import java.sql.SQLDataException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbstractDao<T> {
    /**
     * Log tag for every message this class writes.
     */
    private final String tag;
    protected final String table;
    /**
     * Projection that getByTextColumn asks for, so readAll hands fromCursor rows containing
     * exactly these columns.
     */
    protected final String[] columns;

    protected AbstractDao(final String tag, final String table, final String[] columns) {
        this.tag = Preconditions.checkNotNull(tag);
        this.table = Preconditions.checkNotNull(table);
        this.columns = Preconditions.checkNotNull(columns);
    }

    /**
     * Runs a DISTINCT query on the unqualified table name and turns a single column into an
     * equality test: selection "Guid" with arg "abc" gives WHERE Guid=? bound to abc. A null
     * selection drops the WHERE clause and returns every row.
     */
    private Cursor queryWhere(final SQLiteDatabase db,
                              final String[] columns,
                              final String selection,
                              final String selectionArg) {

        return db.query(true, this.table, columns,
                selection != null ? selection + "=?" : null,
                selectionArg != null ? new String[]{ selectionArg } : null,
                null, null, null, null);
    }

    /**
     * Looks the column up by name on each call, so the column must be in the cursor's projection;
     * getColumnIndex returns -1 for a missing name.
     */
    protected static String getStringColumn(final Cursor cursor, final String column) {
        return cursor.getString(cursor.getColumnIndex(column));
    }

    protected static int getIntColumn(final Cursor cursor, final String column) {
        return cursor.getInt(cursor.getColumnIndex(column));
    }

    protected static long getLongColumn(final Cursor cursor, final String column) {
        return cursor.getLong(cursor.getColumnIndex(column));
    }

    protected Cursor queryWithConditions(final SQLiteDatabase db,
                                         final String[] columns,
                                         final String[] selections,
                                         final String[] selectionArgs) {

        // Each selection becomes "column=?", all joined with AND.
        final String where = selections != null
                ? FluentIterable.from(selections).transform(EqualsSuffixFunction.getInstance()).join(Joiner.on(" AND "))
                : null;
        // selectionArgs bind in the same order as selections: {"Type","Id"} with {"hair","3"}
        // gives Type=? AND Id=? matched as Type='hair' and Id='3'. Null selections query every
        // row.
        return db.query(true, this.table, columns, where, selectionArgs, null, null, null, null);
    }

    /**
     * All three arguments must be non-null, so this never fetches the whole table; a query or
     * mapping failure is logged and turned into an empty list, which callers cannot tell apart
     * from no match.
     */
    protected final List<T> getByTextColumn(final SQLiteDatabase db,
                                            final String selection,
                                            final String selectionArg) {
        ThreadChecks.assertWorkerThread();
        Preconditions.checkNotNull(db);
        Preconditions.checkNotNull(selection);
        Preconditions.checkNotNull(selectionArg);

        Cursor cursor = null;

        try {
            cursor = queryWhere(db, this.columns, selection, selectionArg);
            return readAll(cursor);
        } catch (final Throwable e) {
            Logger.e(tag, "[getByTextColumn] failed", e);
            return Collections.emptyList();
        } finally {
            // Closes the cursor on every path, after readAll has already copied the rows into its
            // own list.
            IoUtils.closeQuietly(cursor);
        }
    }

    /**
     * Reads one column into a list, filtered by one text column; selection and selectionArg may be
     * null to read the column from every row. Because the query is DISTINCT over a single column,
     * repeated values come back once.
     */
    protected final List<String> getStringsByTextColumn(final SQLiteDatabase db,
                                                        final String selectColumn,
                                                        final String selection,
                                                        final String selectionArg) {

        ThreadChecks.assertWorkerThread();
        Preconditions.checkNotNull(db);
        Preconditions.checkNotNull(selectColumn);

        Cursor cursor = null;
        final List<String> result;

        try {
            cursor = queryWhere(db, new String[]{ selectColumn }, selection, selectionArg);

            // An invalid cursor returns an empty list; otherwise the do-while reads the current
            // row before advancing, so it expects the cursor to sit on a row already.
            if (!SqliteUtils.isValidCursor(cursor)) {
                return Collections.emptyList();
            }

            result = new ArrayList<>();

            do {
                final String text = cursor.getString(cursor.getColumnIndex(selectColumn));
                result.add(text);
            } while (cursor.moveToNext());
        } catch (final Throwable e) {
            Logger.e(tag, "[getTextColumnByTextColumn] failed", e);
            return Collections.emptyList();
        } finally {
            IoUtils.closeQuietly(cursor);
        }

        return result;
    }

    /**
     * Same flow as getStringsByTextColumn, reading each value with getLong and boxing it into the
     * list.
     */
    protected final List<Long> getLongsByTextColumn(final SQLiteDatabase db,
                                                    final String selectColumn,
                                                    final String selection,
                                                    final String selectionArg) {

        ThreadChecks.assertWorkerThread();
        Preconditions.checkNotNull(db);
        Preconditions.checkNotNull(selectColumn);

        Cursor cursor = null;
        final List<Long> result;

        try {
            cursor = queryWhere(db, new String[]{ selectColumn }, selection, selectionArg);

            if (!SqliteUtils.isValidCursor(cursor)) {
                return Collections.emptyList();
            }

            result = new ArrayList<>();

            do {
                final long text = cursor.getLong(cursor.getColumnIndex(selectColumn));
                result.add(text);
            } while (cursor.moveToNext());
        } catch (final Throwable e) {
            Logger.e(tag, "[getTextColumnByTextColumn] failed", e);
            return Collections.emptyList();
        } finally {
            IoUtils.closeQuietly(cursor);
        }

        return result;
    }

    /**
     * Deletes every row whose whereColumn equals whereValue and logs how many went; unlike the
     * reads, a failure is rethrown so the caller sees it.
     */
    protected final void deleteByTextColumn(final SQLiteDatabase db,
                                            final String whereColumn,
                                            final String whereValue) {
        ThreadChecks.assertWorkerThread();
        Preconditions.checkNotNull(db);
        Preconditions.checkNotNull(whereColumn);
        Preconditions.checkNotNull(whereValue);

        try {
            final int count = db.delete(DatabaseAccess.qualifyTable(db, this.table),
                    whereColumn + "=?",
                    new String[]{ whereValue });

            Logger.d(tag, "[deleteByTextColumn] column=" + whereColumn +
                    ", value=" + whereValue + ", count=" + count);
        } catch (final Throwable e) {
            Logger.e(tag, "[deleteByTextColumn] failed", e);
            throw ExceptionUtils.asRuntimeException(e);
        }
    }

    /**
     * Applies values to every matching row; a count of 0 returns normally and is only logged. It
     * is not final, so a subclass can override it.
     */
    protected void updateByTextColumn(final SQLiteDatabase db,
                                      final ContentValues values,
                                      final String whereColumn,
                                      final String whereValue) {
        ThreadChecks.assertWorkerThread();
        Preconditions.checkNotNull(db);
        Preconditions.checkNotNull(whereColumn);
        Preconditions.checkNotNull(whereValue);

        try {
            final int count = db.update(DatabaseAccess.qualifyTable(db, this.table),
                    values,
                    whereColumn + "=?",
                    new String[]{ whereValue });

            Logger.d(tag, "[updateByTextColumn] column=" + whereColumn +
                    ", value=" + whereValue + ", count=" + count);
        } catch (final Throwable e) {
            Logger.e(tag, "[updateByTextColumn] failed", e);
            throw ExceptionUtils.asRuntimeException(e);
        }
    }

    /**
     * Maps the object with toContentValues outside the try, so mapping errors propagate unlogged;
     * replaceOrThrow replaces any row that clashes with a UNIQUE constraint. A -1 row id is turned
     * into an exception so that case too is logged and rethrown as a runtime exception.
     */
    public final void insertOrReplace(final SQLiteDatabase db, final T object) {
        ThreadChecks.assertWorkerThread();
        Preconditions.checkNotNull(db);
        Preconditions.checkNotNull(object);

        final ContentValues values = toContentValues(object);

        try {
            final long rowID = db.replaceOrThrow(DatabaseAccess.qualifyTable(db, this.table),
                    null,
                    values);

            if (rowID == -1) {
                throw new SQLDataException("[insertOrReplace] Can't no insert data.");
            }
        } catch (final Throwable e) {
            Logger.e(tag, "[insertOrReplace] failed", e);
            throw ExceptionUtils.asRuntimeException(e);
        }
    }

    public final void insertOrReplaceAll(final SQLiteDatabase db, final List<T> list) {
        ThreadChecks.assertWorkerThread();
        Preconditions.checkNotNull(db);
        Preconditions.checkNotNull(list);

        // One transaction wraps the whole list: if any insertOrReplace throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row of this
        // call; an empty list commits nothing.
        db.beginTransaction();

        try {
            for (final T object : list) {
                insertOrReplace(db, object);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public final void deleteAll(final SQLiteDatabase db) {
        Preconditions.checkNotNull(db);

        // Failures are logged and rethrown, so a caller knows when rows may remain.
        try {
            // execSQL returns no count, so unlike deleteByTextColumn this logs nothing on success.
            db.execSQL("DELETE FROM " + DatabaseAccess.qualifyTable(db, this.table));
        } catch (final Throwable e) {
            Logger.e(tag, "[deleteAll] failed", e);
            throw ExceptionUtils.asRuntimeException(e);
        }
    }

    /**
     * Returns an empty list for an invalid cursor, otherwise an immutable list with one element
     * per row from the current position to the end.
     */
    protected final List<T> readAll(final Cursor c) {
        if (!SqliteUtils.isValidCursor(c)) {
            return Collections.emptyList();
        }

        final ImmutableList.Builder b = ImmutableList.builder();

        // fromCursor is called before moveToNext, so it must read the current row without moving
        // the cursor, or rows would be skipped or repeated.
        do {
            b.add(fromCursor(c));
        } while (c.moveToNext());

        return b.build();
    }

    /**
     * Builds one object from the row the cursor is on.
     */
    protected abstract T fromCursor(Cursor c);

    /**
     * Gives the column values that insertOrReplace writes for one object.
     */
    protected abstract ContentValues toContentValues(T object);
}
