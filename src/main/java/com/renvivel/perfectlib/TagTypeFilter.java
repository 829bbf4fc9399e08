package com.renvivel.perfectlib;

import io.reactivex.functions.Predicate;
import tag.db.GenericTag;

/**
 * Keeps the tags that TagHandler accepts for the captured TagType; each input must be a
 * GenericTag.
 */
final class TagTypeFilter implements Predicate {

    private final TagType tagType;

    private TagTypeFilter(final TagType tagType) {
        this.tagType = tagType;
    }

    @Override
    public boolean test(final Object value) {
        return TagHandler.access$5200(tagType, (GenericTag)value);
    }

    public static Predicate create(final TagType tagType) {
        return new TagTypeFilter(tagType);
    }
}
