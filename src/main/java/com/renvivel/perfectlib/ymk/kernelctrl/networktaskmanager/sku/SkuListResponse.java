/*
 * Parses a SKU list answer. The base class reads the raw text and its status. On success, the skus
 * key is read as a string and Gson converts it into a list of Sku objects.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;

import app.json.gson.GsonHolder;
import app.net.response.BaseResponse;
import app.endpoints.NetworkManager;

public class SkuListResponse extends BaseResponse {
    private Collection<Sku> skus;

    public SkuListResponse() {
        skus = new ArrayList<>();
    }

    public Collection<Sku> getSkus() {
        return this.skus;
    }

    public SkuListResponse(String data) throws JSONException {
        super(data);

        // On any status other than OK, getSkus returns null rather than an empty collection. Only
        // the no-argument constructor starts with an empty list.
        if (status != NetworkManager.ResultCode.OK) {
            skus = null;
            return;
        }

        String skusStr = json.getString("skus");

        skus = GsonHolder.gson.fromJson(skusStr, new SkuListTypeToken(this).getType());
    }
}
