/*
 * Runnable that captures configs and an SQLiteDatabase at creation and, when run, hands both to
 * ApplyEffectUtility.writeItems.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;

final class DatabaseWriteTask implements Runnable {
    private final Iterable configs;
    private final SQLiteDatabase sqLiteDatabase;

    private DatabaseWriteTask(Iterable configs, SQLiteDatabase sqLiteDatabase) {
        this.configs = configs;
        this.sqLiteDatabase = sqLiteDatabase;
    }

    public static Runnable create(Iterable configs, SQLiteDatabase sqLiteDatabase) {
        return new DatabaseWriteTask(configs, sqLiteDatabase);
    }

    @Override
    public void run() {
        // Nothing is written until run is called, so whoever holds this task decides when and on
        // which thread the write happens.
        ApplyEffectUtility.writeItems(configs, sqLiteDatabase);
    }
}
