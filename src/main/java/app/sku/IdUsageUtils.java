package app.sku;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;

/**
 * The IdUsage row of a SKU (its folder, for the cache's size and last-use bookkeeping), written
 * once its content is in the database.
 */
public final class IdUsageUtils {

    private IdUsageUtils() {
    }

    public static void update(Sku sku) {
        SkuManager2.insertSkuRecord(sku);
    }
}
