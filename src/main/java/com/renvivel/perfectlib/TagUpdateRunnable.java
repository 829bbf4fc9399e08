/*
 * Packages the seven inputs of TagHandler.access$4400 into a Runnable so the update can run later
 * or on another thread. The inputs are a collection, a SQLiteDatabase, a TagHandler.SyncType,
 * three lists and an Iterable.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;
import java.util.List;

final class TagUpdateRunnable implements Runnable {
    private final Collection collection;
    /**
     * The database handle is only held here, not opened; it must still be open when run() fires,
     * or SQLite calls on it fail.
     */
    private final SQLiteDatabase database;
    private final TagHandler.SyncType syncType;
    private final List firstList;
    private final Iterable iterable;
    private final List secondList;
    private final List thirdList;

    private TagUpdateRunnable(Collection collection, SQLiteDatabase database, TagHandler.SyncType syncType, List firstList, Iterable iterable, List secondList, List thirdList) {
        this.collection = collection;
        this.database = database;
        this.syncType = syncType;
        this.firstList = firstList;
        this.iterable = iterable;
        this.secondList = secondList;
        this.thirdList = thirdList;
    }

    public static Runnable create(Collection collection, SQLiteDatabase database, TagHandler.SyncType syncType, List firstList, Iterable iterable, List secondList, List thirdList) {
        return new TagUpdateRunnable(collection, database, syncType, firstList, iterable, secondList, thirdList);
    }

    @Override
    public void run() {
        // Arguments keep creation order. The three Lists share a type, so a swap at create would
        // still compile and pass the wrong list.
        TagHandler.access$4400(this.collection, this.database, this.syncType, this.firstList, this.iterable, this.secondList, this.thirdList);
    }
}
