/*
 * Filter that captures a List and accepts a SkuSetEntry from a SkuTreeResponse when
 * ProductFilter.matchesEntry returns true for that list and entry.
 */
package com.renvivel.perfectlib;

import java.util.List;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuTreeResponse.SkuSetEntry;
import util.function.Filter;

final class ResponseTypeFilter implements Filter {
    private final List list;

    private ResponseTypeFilter(List list) {
        this.list = list;
    }

    public static Filter create(List list) {
        return new ResponseTypeFilter(list);
    }

    @Override
    public boolean matches(Object setEntry) {
        return ProductFilter.matchesEntry(list, (SkuSetEntry) setEntry);
    }
}
