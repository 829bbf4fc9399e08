/*
 * Wraps a call to HairCareSurvey.persistItems as a Runnable, binding the collection and database
 * at creation so the call runs only when the Runnable is executed.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;
import java.util.Collection;

final class CollectionPersistTask implements Runnable {
    private final Collection items;
    private final SQLiteDatabase database;

    private CollectionPersistTask(Collection items, SQLiteDatabase database) {
        this.items = items;
        this.database = database;
    }

    public static Runnable create(Collection items, SQLiteDatabase database) {
        return new CollectionPersistTask(items, database);
    }

    @Override
    public void run() {
        HairCareSurvey.persistItems(items, database);
    }
}
