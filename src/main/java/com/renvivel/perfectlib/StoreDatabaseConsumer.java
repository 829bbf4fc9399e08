/*
 * Consumer that waits for an SQLiteDatabase and then calls ProductMaskHelper.access$4300 with it
 * plus a captured string, queue, ProductLastModifiedResponse and list. The queue and list are held
 * by reference, so the database step sees their contents as they stand when the database arrives,
 * not as they were when the consumer was built.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Queue;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.ProductLastModifiedResponse;
import util.function.IoConsumer;

final class StoreDatabaseConsumer implements IoConsumer {
    private final String value;
    private final Queue queue;
    private final ProductLastModifiedResponse response;
    private final List list;

    private StoreDatabaseConsumer(final String value, final Queue queue, final ProductLastModifiedResponse response, final List list) {
        this.value = value;
        this.queue = queue;
        this.response = response;
        this.list = list;
    }

    public static IoConsumer create(String value, Queue queue, ProductLastModifiedResponse response, List list) {
        return new StoreDatabaseConsumer(value, queue, response, list);
    }

    @Override
    public void consume(final Object database) {
        ProductMaskHelper.access$4300(this.value, this.queue, this.response, this.list, (SQLiteDatabase) database);
    }
}
