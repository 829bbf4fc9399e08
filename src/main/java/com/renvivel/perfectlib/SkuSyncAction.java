/*
 * Deferred action that captures a look template, a Sku, a map, SKU protocol data and a string, and
 * when performed calls SkuDataForProtocol.saveTemplate with all five in that order. No work
 * happens until perform, and a JSONException from saveTemplate propagates to the caller of
 * perform.
 */
package com.renvivel.perfectlib;

import java.util.Map;

import org.json.JSONException;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import app.look.LookTemplate;
import util.function.IoJsonAction;

final class SkuSyncAction implements IoJsonAction {
    private final LookTemplate template;
    private final Sku sku;
    /**
     * The map is held by reference, so entries added before perform runs are visible to
     * saveTemplate.
     */
    private final Map map;
    private final SkuDataForProtocol data;
    private final String value;

    private SkuSyncAction(
            final LookTemplate template,
            final Sku sku,
            final Map map,
            final SkuDataForProtocol data,
            final String value
    ) {
        this.template = template;
        this.sku = sku;
        this.map = map;
        this.data = data;
        this.value = value;
    }

    public static IoJsonAction create(LookTemplate template, Sku sku, Map map, SkuDataForProtocol data, String value) {
        return new SkuSyncAction(template, sku, map, data, value);
    }

    @Override
    public void perform() throws JSONException {
        SkuDataForProtocol.saveTemplate(this.template, this.sku, this.map, this.data, this.value);
    }
}
