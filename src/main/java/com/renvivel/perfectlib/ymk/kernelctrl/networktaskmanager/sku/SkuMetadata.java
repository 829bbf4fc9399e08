package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;

import java.util.Collection;
import java.util.Collections;

import org.json.JSONException;

/**
 * The SKU metadata of a preload set (its SKU/metadata.json): the server's SKU list answer
 * ({"status": "OK", "skus": [...]}), read as SkuListResponse reads it.
 */
public final class SkuMetadata extends SkuListResponse {

    public SkuMetadata(String json) throws JSONException {
        super(json);
    }

    /**
     * The SKUs of the file; empty when its status is not OK.
     */
    @Override
    public Collection<Sku> getSkus() {
        final Collection<Sku> skus = super.getSkus();
        return skus != null ? skus : Collections.<Sku>emptyList();
    }
}
