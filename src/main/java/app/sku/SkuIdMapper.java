package app.sku;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;

final class SkuIdMapper implements hj.j_2 {
    private static final SkuIdMapper INSTANCE = new SkuIdMapper();

    private SkuIdMapper() {
    }

    public static hj.j_2 instance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object input) {
        // Maps each not-found SKU to its GUID for the exception message.
        return xg.a_2.b((Sku) input).getSkuGuid();
    }
}
