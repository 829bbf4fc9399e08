/*
 * Abstract string preference cache whose subclasses take their preference key from SkuCacheKind.
 */
package datahandlers;

import cache.StringPreferenceCache;

abstract class SkuCacheConfig extends StringPreferenceCache {

    protected enum SkuCacheKind {
        GET_SKU_SET_ID_LIST("GET_SKU_SET_ID_LIST");

        public final String key;

        SkuCacheKind(String key) {
            this.key = key;
        }
    }
}
