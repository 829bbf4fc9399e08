/*
 * Subclasses TypeToken so that getType carries List<Sku> for Gson, and also holds the creating
 * response.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class SkuListTypeToken extends TypeToken<List<Sku>> {
    final SkuListResponse owner;

    SkuListTypeToken(final SkuListResponse o) {
        owner = o;
    }
}
