package com.renvivel.perfectlib;

import app.prefs.Logger;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SKUs of the bundled preload set (ContentPreloader): every SKU that both of the set's files
 * (SKU_info.json, metadata.json) define, whether or not it was already in the database. The first
 * commit names this call without its body; here the set's guids are kept for the session.
 */
final class SkuPreloadHelper {

    private static final Set<String> preloadedGuids = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private SkuPreloadHelper() {
    }

    static void onSkusPreloaded(List<Sku> skus) {
        for (Sku sku : skus) {
            preloadedGuids.add(sku.getSkuGuid());
        }
        Logger.info("SkuPreloadHelper", "[onSkusPreloaded] size=" + skus.size());
    }

    /**
     * Whether the guid belongs to the preload set seen by this session's init.
     */
    static boolean isPreloaded(String skuGuid) {
        return preloadedGuids.contains(skuGuid);
    }
}
