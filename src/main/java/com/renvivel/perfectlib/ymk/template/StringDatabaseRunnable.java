/*
 * Captures a database and a string key so that TemplateResolver.SkuSetHelper.updateDatabase runs
 * later; creating it only stores both, and each run performs the update.
 */
package com.renvivel.perfectlib.ymk.template;

import android.database.sqlite.SQLiteDatabase;

final class StringDatabaseRunnable implements Runnable {
    private final SQLiteDatabase database;
    private final String key;

    private StringDatabaseRunnable(SQLiteDatabase database, String key) {
        this.database = database;
        this.key = key;
    }

    public static Runnable create(SQLiteDatabase database, String key) {
        return new StringDatabaseRunnable(database, key);
    }

    public void run() {
        TemplateResolver.SkuSetHelper.updateDatabase(database, key);
    }
}
