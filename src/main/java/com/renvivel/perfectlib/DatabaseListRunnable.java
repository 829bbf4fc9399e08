/*
 * Runnable that defers ProductMaskHelper.runAll on a list and a SQLiteDatabase, both fixed at
 * creation, until run() is called.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

final class DatabaseListRunnable implements Runnable {

    private final List items;
    private final SQLiteDatabase database;

    private DatabaseListRunnable(List _items, SQLiteDatabase _database) {
        items = _items;
        database = _database;
    }

    public static Runnable create(List _items, SQLiteDatabase _database) {
        return new DatabaseListRunnable(_items, _database);
    }

    @Override
    public void run() {
        // Both objects are held by reference, not copied, so any change made to them before run()
        // executes is what runAll sees.
        ProductMaskHelper.runAll(items, database);
    }

}
