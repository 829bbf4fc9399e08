package com.renvivel.perfectlib;

import app.cache.CacheStrategyDao;

/**
 * The cache-first-then-update state of a look: whether its stored copy is being updated.
 */
final class LookCacheState {

    private LookCacheState() {
    }

    /**
     * Marks the look's pending update (if it has one) as done, or as running again.
     */
    static void setUpdated(String lookGuid, boolean updated) {
        CacheStrategyDao.updateState(lookGuid, updated ? CacheStrategyDao.CacheState.DOWNLOADED : CacheStrategyDao.CacheState.DOWNLOADING);
    }
}
