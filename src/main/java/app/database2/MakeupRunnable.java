/*
 * Wraps UnionDatabaseHelper.applyMakeup as a Runnable, so the union helper can run it through
 * SqliteUtils.executeInTransaction on the connection captured at construction.
 */
package app.database2;

import android.database.sqlite.SQLiteDatabase;

class MakeupRunnable implements Runnable {
    final DatabaseOpenHelper.UnionDatabaseHelper union;
    final SQLiteDatabase database;

    MakeupRunnable(DatabaseOpenHelper.UnionDatabaseHelper union, SQLiteDatabase database) {
        this.union = union;
        this.database = database;
    }

    @Override
    public void run() {
        this.union.applyMakeup(this.database);
    }
}
