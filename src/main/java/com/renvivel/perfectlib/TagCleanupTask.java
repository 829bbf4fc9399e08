/*
 * Runnable that captures a tag collection and an SQLiteDatabase and, when run, passes both to a
 * TagHandler static helper.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;

final class TagCleanupTask implements Runnable {
    private final Collection tags;
    private final SQLiteDatabase database;

    private TagCleanupTask(Collection tags, SQLiteDatabase database) {
        this.tags = tags;
        this.database = database;
    }

    /**
     * Nothing touches the database until run is called, so the executor that runs the task decides
     * which thread does the work.
     */
    public static Runnable create(Collection tags, SQLiteDatabase database) {
        return new TagCleanupTask(tags, database);
    }

    @Override
    public void run() {
        TagHandler.access$4300(tags, database);
    }
}
