/*
 * Assembles a request task for product mappings by pairing the request provider for a given type
 * with a JSON converter that turns the reply into a ProductMappingResponse; a null type fails at
 * once.
 */
package product.mapping;

import app.download.BaseResponse;
import app.download2.RequestTask;
import app.download2.ResponseConverter;

import com.google.common.base.Preconditions;

public class ProductMappingRequester {
    public static RequestTask.Builder<ProductMappingResponse> buildRequest(String type) {
        Preconditions.checkNotNull(type, "type must not be null");
        final RequestTask.Builder<ProductMappingResponse> builder = new RequestTask.Builder<>(
                ProductMappingRequestProvider.create(type),
                new ResponseConverter.JsonResponseConverter<>(BaseResponse.GSON, new ProductMappingResponseType())
        );
        return builder;
    }
}
