/*
 * Holds a name, database, file and tag so DownloadHelper.storeTemplate can run later as a
 * Runnable. The factory only captures the four values, and every run forwards them in the same
 * order, calling storeTemplate again each time.
 */
package com.renvivel.perfectlib.ymk.template;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

final class TemplateDatabaseRunnable implements Runnable {
    private final String name;
    private final SQLiteDatabase database;
    private final File file;
    private final String tag;

    private TemplateDatabaseRunnable(String name, SQLiteDatabase database, File file, String tag) {
        this.name = name;
        this.database = database;
        this.file = file;
        this.tag = tag;
    }

    public static Runnable create(String name, SQLiteDatabase database, File file, String tag) {
        return new TemplateDatabaseRunnable(name, database, file, tag);
    }

    public void run() {
        DownloadHelper.storeTemplate(name, database, file, tag);
    }
}
