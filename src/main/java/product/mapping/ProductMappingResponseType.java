/*
 * Captures the full ProductMappingResponse type for the JSON converter to parse into.
 */
package product.mapping;

import com.google.gson.reflect.TypeToken;

final class ProductMappingResponseType extends TypeToken<ProductMappingResponse> {
}
