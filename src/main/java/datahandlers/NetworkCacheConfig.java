/*
 * Abstract JSON preference cache whose subclasses take their preference key from CacheKind, where
 * each constant's key equals its own name.
 */
package datahandlers;

import cache.JsonPreferenceCache;

abstract class NetworkCacheConfig extends JsonPreferenceCache {

    protected enum CacheKind {
        STATUS("STATUS"),
        FULL_TREE("FULL_TREE"),
        EDIT_TREE("EDIT_TREE"),
        LIVE_TREE("LIVE_TREE"),
        BUILT_IN_COLOR("BUILT_IN_COLOR"),
        GET_LAUNCHER_FEED("GET_LAUNCHER_FEED"),
        GET_BANNER("GET_BANNER");

        public final String key;

        CacheKind(String key) {
            this.key = key;
        }
    }
}
