/*
 * Carries everything ProductMaskHelper.updateProductTables needs except the database, which
 * arrives only when consume runs, so the write can wait until a database is open. All four values
 * are fixed when create is called.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.ProductLastModifiedResponse;
import util.function.IoConsumer;

import java.util.List;
import java.util.Queue;

/**
 * Writes the product and mask tables of the captured feature type through
 * ProductMaskHelper.updateProductTables.
 */
final class ProductDatabaseUpdater implements IoConsumer {
    private final String featureType;
    /**
     * The queue and the mask list are kept by reference, so changes made to them after create but
     * before consume reach the update.
     */
    private final Queue staleGuids;
    private final ProductLastModifiedResponse response;
    private final List masks;

    private ProductDatabaseUpdater(String featureType, Queue staleGuids, ProductLastModifiedResponse response, List masks) {
        this.featureType = featureType;
        this.staleGuids = staleGuids;
        this.response = response;
        this.masks = masks;
    }

    public static IoConsumer create(String featureType, Queue staleGuids, ProductLastModifiedResponse response, List masks) {
        return new ProductDatabaseUpdater(featureType, staleGuids, response, masks);
    }

    @Override
    public void consume(Object database) {
        ProductMaskHelper.updateProductTables(featureType, staleGuids, response, masks, (SQLiteDatabase) database);
    }
}
