/*
 * Binds four values at creation through the static create factory, so a one-argument
 * ThrowingFunction can be handed on while the builder arrives later. Every map call reuses the
 * same captured owner, multimap, guid and product item.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircare.HairCareProductResponse;
import com.google.common.collect.Multimap;
import download.DownloadImage;
import util.function.ThrowingFunction;

/**
 * Turns a DownloadEntry.Builder into a product through
 * HairCareProductFunction.saveAndBuild, using the owner, data, guid and request
 * captured at creation. Any other input type throws ClassCastException.
 */
final class HairCareFunctionAdapter implements ThrowingFunction {
    private final HairCareProductFunction owner;
    /**
     * The adapter keeps this reference rather than a snapshot, so each saveAndBuild call receives
     * the same multimap object.
     */
    private final Multimap<String, DownloadImage.Builder> data;
    private final String guid;
    private final HairCareProductResponse.ProductItem request;

    private HairCareFunctionAdapter(HairCareProductFunction owner, Multimap<String, DownloadImage.Builder> data, String guid, HairCareProductResponse.ProductItem request) {
        this.owner = owner;
        this.data = data;
        this.guid = guid;
        this.request = request;
    }

    public static ThrowingFunction create(HairCareProductFunction owner, Multimap<String, DownloadImage.Builder> data, String guid, HairCareProductResponse.ProductItem request) {
        return new HairCareFunctionAdapter(owner, data, guid, request);
    }

    @Override
    public Object map(Object o) {
        // The input is cast to DownloadImage.Builder and passed as the last argument, after the
        // four captured values.
        return HairCareProductFunction.saveAndBuild(owner, data, guid, request, (DownloadImage.Builder) o);
    }
}
