/*
 * Defers ProductMaskHelper.removeProducts until a database is handed to consume, and holds the
 * queue of GUIDs to remove until then.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;

import util.function.IoConsumer;

import java.util.Queue;

/**
 * Removes the stale products of the captured queue through ProductMaskHelper.removeProducts.
 */
final class StaleProductRemover implements IoConsumer {
    /**
     * Kept by reference, so GUIDs queued after create still reach the removal.
     */
    private final Queue staleGuids;

    private StaleProductRemover(Queue staleGuids) {
        this.staleGuids = staleGuids;
    }

    public static IoConsumer create(Queue staleGuids) {
        return new StaleProductRemover(staleGuids);
    }

    @Override
    public void consume(Object database) {
        ProductMaskHelper.removeProducts(staleGuids, (SQLiteDatabase) database);
    }
}
