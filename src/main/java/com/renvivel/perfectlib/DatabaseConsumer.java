/*
 * Hands an SQLiteDatabase to ProductMaskHelper.applyToDatabase together with the Queue captured at
 * creation. The queue is held by reference, not copied.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;

import java.util.Queue;
import util.function.IoConsumer;

final class DatabaseConsumer implements IoConsumer {
    private final Queue queue;

    private DatabaseConsumer(Queue queue) {
        this.queue = queue;
    }

    public static IoConsumer create(Queue queue) {
        return new DatabaseConsumer(queue);
    }

    @Override
    public void consume(Object o) {
        ProductMaskHelper.applyToDatabase(queue, (SQLiteDatabase) o);
    }
}
