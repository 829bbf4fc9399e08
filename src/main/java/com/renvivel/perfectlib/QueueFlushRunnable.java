/*
 * A shared, stateless IoJsonAction whose perform() only calls
 * SkuCacheStrategyHelper.logQueryForCacheFirstThenUpdateEnd, with no arguments and no state kept
 * between runs.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class QueueFlushRunnable implements IoJsonAction {
    private static final QueueFlushRunnable INSTANCE = new QueueFlushRunnable();

    private QueueFlushRunnable() {
    }

    public static IoJsonAction getInstance() {
        return INSTANCE;
    }

    @Override
    public void perform() {
        SkuCacheStrategyHelper.logQueryForCacheFirstThenUpdateEnd();
    }
}
