/*
 * Shared, stateless Function that maps each GenericTagGroup to what TagHandler.toTagId returns.
 * Input of any other type fails the cast.
 */
package com.renvivel.perfectlib;

import tag.db.GenericTagGroup;
import io.reactivex.functions.Function;

final class TagIdMapper implements Function {
    private static final TagIdMapper INSTANCE = new TagIdMapper();

    private TagIdMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object group) {
        return TagHandler.toTagId((GenericTagGroup) group);
    }
}
