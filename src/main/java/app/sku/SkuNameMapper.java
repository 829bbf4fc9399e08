package app.sku;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;

final class SkuNameMapper implements hj.j_2 {
    private static final SkuNameMapper INSTANCE = new SkuNameMapper();

    private SkuNameMapper() {
    }

    public static hj.j_2 instance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object input) {
        // Returns the GUID rather than a name, the same as SkuIdMapper.
        return xg.a_2.b((Sku) input).getSkuGuid();
    }
}
