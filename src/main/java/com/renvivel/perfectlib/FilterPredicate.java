/*
 * A Filter tied to one ContentPreloader: matches casts each entry to LookCatalog.LookEntry and
 * keeps it exactly when ContentPreloader.shouldKeepEntry returns true for that owner and entry.
 */
package com.renvivel.perfectlib;

import util.function.Filter;

final class FilterPredicate implements Filter {
    private final ContentPreloader owner;

    private FilterPredicate(ContentPreloader owner) {
        this.owner = owner;
    }

    public static Filter createFilterPredicate(ContentPreloader owner) {
        return new FilterPredicate(owner);
    }

    @Override
    public boolean matches(Object entry) {
        return ContentPreloader.shouldKeepEntry(owner, (ContentPreloader.LookCatalog.LookEntry) entry);
    }
}
