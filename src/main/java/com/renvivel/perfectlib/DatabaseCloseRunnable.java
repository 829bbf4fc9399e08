/*
 * Holds one SQLiteDatabase and passes it to SkuHandler.closeDatabase when run, so the close can be
 * handed to anything that accepts a Runnable.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;

final class DatabaseCloseRunnable implements Runnable
{
    private final SQLiteDatabase database;

    private DatabaseCloseRunnable(SQLiteDatabase database)
    {
        this.database = database;
    }
    
    public static Runnable create(SQLiteDatabase database)
    {
        return new DatabaseCloseRunnable(database);
    }
    
    @Override
    public void run()
    {
        SkuHandler.closeDatabase(database);
    }
}
