/*
 * Guava function that maps a Sku to its GUID; SkuStatusMapper uses it to build the not-found
 * message. A null input fails with NullPointerException.
 */
package app.sku;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;

final class SkuIdMapper implements Function {
    private static final SkuIdMapper INSTANCE = new SkuIdMapper();

    private SkuIdMapper() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object input) {
        return Preconditions.checkNotNull((Sku) input).getSkuGuid();
    }
}
