/*
 * Holds the parsed product-mapping reply: a list of SKU mappings, each with a GUID, a product id
 * and its items, where each item pairs a GUID with a shade id.
 */
package product.mapping;

import com.renvivel.common.gson.Gsonlizable;

import java.util.Collections;
import java.util.List;

import app.download.BaseResponse;

@Gsonlizable
public class ProductMappingResponse extends BaseResponse {

    @Gsonlizable
    public static final class SkuItem {
        public final String skuItemGUID;
        public final String shadetId;

        /**
         * The private no-arg constructors preset empty values, so a field that deserialization
         * does not fill reads as empty rather than null.
         */
        private SkuItem() {
            skuItemGUID = "";
            shadetId = "";
        }
    }

    @Gsonlizable
    public static final class SkuMapping {
        public final String skuGUID;
        public final String productId;
        public final List<SkuItem> items;

        private SkuMapping() {
            skuGUID = "";
            productId = "";
            items = Collections.emptyList();
        }
    }

    /**
     * Starts as the shared empty list, so getSkuMappings returns an empty list rather than null
     * when deserialization leaves this field unset.
     */
    private final List<SkuMapping> result = Collections.emptyList();

    private ProductMappingResponse() {
    }

    public List<SkuMapping> getSkuMappings() {
        return result;
    }
}
