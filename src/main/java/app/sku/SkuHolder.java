/*
 * Base class that keeps the sku it was built with in a package-visible field.
 */
package app.sku;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;

public class SkuHolder {
    Sku sku;

    SkuHolder(Sku sku) {
        this.sku = sku;
    }
}
