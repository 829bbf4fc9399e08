package com.renvivel.perfectlib;

/**
 * Accepts a GenericTagGroup only when matchesType agrees with the captured TagType.
 */
final class TagTypePredicate implements Functions.Filter {
    private final TagType tagType;

    private TagTypePredicate(TagType tagType) {
        this.tagType = tagType;
    }

    public static Functions.Filter create(TagType tagType) {
        return new TagTypePredicate(tagType);
    }

    @Override
    public boolean matches(Object o) {
        return TagHandler.matchesType(tagType, (Tags.GenericTagGroup) o);
    }
}
