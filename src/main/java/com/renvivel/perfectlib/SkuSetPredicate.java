/*
 * RxJava Predicate that holds one SkuTreeResponse.SkuSetEntry and tests each SkuSet against it
 * through a SkuCacheStrategyHelper static helper, returning that helper's boolean unchanged.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSet;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuTreeResponse;
import io.reactivex.functions.Predicate;

final class SkuSetPredicate implements Predicate {
    private final SkuTreeResponse.SkuSetEntry responseItem;

    private SkuSetPredicate(SkuTreeResponse.SkuSetEntry responseItem) {
        this.responseItem = responseItem;
    }

    /**
     * The entry is fixed for the predicate's lifetime, so each response entry needs its own
     * predicate.
     */
    public static Predicate create(SkuTreeResponse.SkuSetEntry responseItem) {
        return new SkuSetPredicate(responseItem);
    }

    @Override
    public boolean test(Object instance) {
        return SkuCacheStrategyHelper.access$5500(responseItem, (SkuSet) instance);
    }
}
