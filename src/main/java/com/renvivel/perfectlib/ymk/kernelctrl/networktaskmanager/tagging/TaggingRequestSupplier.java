/*
 * Builds the HTTP request for a tag lookup. createRequest starts from the generic tag URL and adds
 * the shared network parameters and a country parameter. It then adds the category's "type" value
 * and, when present, the digest, so each call returns a new request.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.tagging;

import android.text.TextUtils;

import app.download2.UrlProvider;
import app.endpoints.NetworkManager;
import app.prefs.HttpRequest;

import locale.LocaleUtils;

final class TaggingRequestSupplier implements UrlProvider
{
    private final TaggingTaskFactory.TagCategory category;

    private final String digest;

    private TaggingRequestSupplier(final TaggingTaskFactory.TagCategory category, final String digest)
    {
        this.category = category;
        this.digest = digest;
    }

    public static UrlProvider create(
        final TaggingTaskFactory.TagCategory category,
        final String digest)
    {
        return new TaggingRequestSupplier(category, digest);
    }

    @Override
    public HttpRequest createRequest()
    {
        final HttpRequest request = new HttpRequest(NetworkManager.ServiceUrls.getGenericTagUrl());

        NetworkManager.addParams(request);

        LocaleUtils.addCountryParam(request, "country");

        request.addParam("type", category.value);

        // A null or empty digest sends no messagedigest parameter, so LOOK with "" gives a request
        // with type=look only.
        if (!TextUtils.isEmpty(digest))
        {
            request.addParam("messagedigest", digest);
        }

        return request;
    }
}
