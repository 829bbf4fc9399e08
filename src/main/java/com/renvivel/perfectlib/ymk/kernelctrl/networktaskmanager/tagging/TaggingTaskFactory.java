/*
 * Pairs a TaggingRequestSupplier for the given category and digest with a Gson converter that
 * parses the body into TaggingResponse.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.tagging;

import app.download.BaseResponse;
import app.download2.RequestTask;
import app.download2.ResponseConverter;

import com.google.common.base.Preconditions;

public final class TaggingTaskFactory
{
    public enum TagCategory
    {
        SKU("sku"),
        LOOK("look"),
        ;
        /**
         * Sent as the "type" request parameter, e.g. SKU sends "sku".
         */
        final String value;
        TagCategory(final String value)
        {
            this.value = value;
        }
    }

    public static RequestTask.Builder<TaggingResponse> create(
        final TagCategory category,
        final String digest)
    {
        // Fails at build time on a null category, before createRequest would dereference
        // category.value; digest may be null.
        Preconditions.checkNotNull(category);
        return new RequestTask.Builder<>(
            TaggingRequestSupplier.create(category, digest),
            new ResponseConverter.JsonResponseConverter<>(BaseResponse.GSON, new TaggingResponseType()));
    }
}
