/*
 * Filter that casts each candidate to GenericTagGroup and matches it when TagHandler.matchesType
 * accepts it for the TagType captured at creation.
 */
package com.renvivel.perfectlib;

import tag.db.GenericTagGroup;
import util.function.Filter;

final class TagTypePredicate implements Filter {
    private final TagType tagType;

    private TagTypePredicate(TagType tagType) {
        this.tagType = tagType;
    }

    public static Filter create(TagType tagType) {
        return new TagTypePredicate(tagType);
    }

    @Override
    public boolean matches(Object o) {
        return TagHandler.matchesType(tagType, (GenericTagGroup) o);
    }
}
