/*
 * Binds an SQLiteDatabase and a DownloadHelper.Callback into a Runnable; creating it does no work,
 * and each run passes both to DownloadHelper.applyToDatabase on whichever thread runs it.
 */
package com.renvivel.perfectlib.ymk.template;

import android.database.sqlite.SQLiteDatabase;

final class DatabaseTaskRunnable implements Runnable {
    private final SQLiteDatabase database;
    private final DownloadHelper.Callback task;

    private DatabaseTaskRunnable(SQLiteDatabase database, DownloadHelper.Callback task) {
        this.database = database;
        this.task = task;
    }

    public static Runnable create(SQLiteDatabase database, DownloadHelper.Callback task) {
        return new DatabaseTaskRunnable(database, task);
    }

    public void run() {
        DownloadHelper.applyToDatabase(database, task);
    }
}
