/*
 * Filter that decides for each MakeupRecord whether it matches, delegating to
 * ContentPreloader.isMatchingRecord with the preloader and id set captured at creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;
import java.util.HashSet;
import util.function.Filter;

final class MakeupFilterPredicate implements Filter {
    private final ContentPreloader handler;

    /**
     * Held by reference, so ids added to the set after creation affect later matches calls.
     */
    private final HashSet ids;

    private MakeupFilterPredicate(ContentPreloader handler, HashSet ids) {
        this.handler = handler;
        this.ids = ids;
    }

    public static Filter create(ContentPreloader handler, HashSet ids) {
        return new MakeupFilterPredicate(handler, ids);
    }

    @Override public boolean matches(Object input) {
        return ContentPreloader.isMatchingRecord(handler, ids, (MakeupRecord) input);
    }
}
