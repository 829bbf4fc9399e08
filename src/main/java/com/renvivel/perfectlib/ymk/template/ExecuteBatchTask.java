/*
 * Wraps a database, an item iterable and a flag into a Runnable whose run passes all three to
 * TemplateResolver.SkuSetHelper.access$3500, so the call can run later or on another thread.
 */
package com.renvivel.perfectlib.ymk.template;

import android.database.sqlite.SQLiteDatabase;

final class ExecuteBatchTask implements Runnable {

    private final Iterable items;
    private final boolean flag;
    private final SQLiteDatabase database;

    private ExecuteBatchTask(SQLiteDatabase execSQL, Iterable items, boolean flag){
        database = execSQL;
        this.items = items;
        this.flag = flag;
    }

    public static Runnable create(SQLiteDatabase database, Iterable items, boolean flag) {
        return new ExecuteBatchTask(database, items, flag);
    }


    @Override
    public void run() {
        TemplateResolver.SkuSetHelper.access$3500(database, items, flag);
    }
}
