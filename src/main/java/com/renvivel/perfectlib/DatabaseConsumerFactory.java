package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.ProductLastModifiedResponse;
import util.function.ThrowingFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * Joins the masks of all batches into one list and hands it to
 * ProductMaskHelper.createDatabaseConsumer with the captured feature type, queue and product list.
 */
final class DatabaseConsumerFactory implements ThrowingFunction {
    private final String featureType;
    private final Queue staleGuids;
    private final ProductLastModifiedResponse response;

    private DatabaseConsumerFactory(String featureType, Queue staleGuids, ProductLastModifiedResponse response) {
        this.featureType = featureType;
        this.staleGuids = staleGuids;
        this.response = response;
    }

    public static ThrowingFunction create(String featureType, Queue staleGuids, ProductLastModifiedResponse response) {
        return new DatabaseConsumerFactory(featureType, staleGuids, response);
    }

    @Override
    public Object map(Object batches) {
        // Flattened by hand: Iterables.concat on the raw list would take its varargs overload and
        // keep the batches as elements.
        final List<Object> masks = new ArrayList<>();
        for (Object batch : (List<?>) batches) {
            masks.addAll((List<?>) batch);
        }
        return ProductMaskHelper.createDatabaseConsumer(featureType, staleGuids, response, masks);
    }
}
