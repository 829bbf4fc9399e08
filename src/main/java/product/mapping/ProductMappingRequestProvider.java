/*
 * Builds the HTTP request for the product-mapping service. It targets the service's URL and adds
 * the shared network parameters, the country parameter and the type fixed at creation, then logs
 * the final URL. Callers get instances only through create, typed as UrlProvider.
 */
package product.mapping;

import app.endpoints.NetworkManager;
import app.prefs.HttpRequest;
import app.prefs.Logger;

import app.download2.UrlProvider;

import locale.LocaleUtils;

final class ProductMappingRequestProvider implements UrlProvider {

    private final String type;

    private ProductMappingRequestProvider(String type) {
        this.type = type;
    }

    public static UrlProvider create(String type) {
        return new ProductMappingRequestProvider(type);
    }

    @Override
    public HttpRequest createRequest() {
        final HttpRequest r = new HttpRequest(NetworkManager.ServiceUrls.getProductMappingUrl());

        NetworkManager.addCommonParams(r);
        LocaleUtils.addCountryParam(r, "country");
        r.addParam("type", type);

        Logger.info("GetProductMappingRequester", "get get product mapping url=" + r.getRequestUrl());

        return r;
    }
}
