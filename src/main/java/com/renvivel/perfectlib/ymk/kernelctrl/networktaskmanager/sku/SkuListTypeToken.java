package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;

import java.util.List;

import tj.a_2;

/**
 * Subclassing fixes List<Sku> as a type argument that survives erasure.
 */
class SkuListTypeToken extends a_2<List<Sku>> {
    final SkuListResponse owner;

    SkuListTypeToken(final SkuListResponse o) {
        owner = o;
    }
}
