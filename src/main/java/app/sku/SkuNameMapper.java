/*
 * Guava function that maps a Sku to its GUID, the same value SkuIdMapper returns; SkuStatusMapper
 * uses it for the not-supported message.
 */
package app.sku;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;

final class SkuNameMapper implements Function {
    private static final SkuNameMapper INSTANCE = new SkuNameMapper();

    private SkuNameMapper() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object input) {
        return Preconditions.checkNotNull((Sku) input).getSkuGuid();
    }
}
