package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuSetResponse;

import java.util.List;

/**
 * Keeps the SKU set entries that ProductFilter.matchesEntry accepts for the captured list.
 * Elements of any other type fail the cast.
 */
final class ResponseTypeFilter implements Functions.Filter {
    private final List list;

    private ResponseTypeFilter(List list) {
        this.list = list;
    }

    public static Functions.Filter create(List list) {
        return new ResponseTypeFilter(list);
    }

    @Override
    public boolean matches(Object setEntry) {
        return ProductFilter.matchesEntry(list, (SkuSetResponse.SkuSetEntry) setEntry);
    }
}
