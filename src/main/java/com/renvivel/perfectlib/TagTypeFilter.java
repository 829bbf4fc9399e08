package com.renvivel.perfectlib;

/**
 * Keeps the tags that TagHandler accepts for the captured TagType; each input must be a
 * Tags.GenericTag.
 */
final class TagTypeFilter implements bk.i_2 {

    private final TagType tagType;

    private TagTypeFilter(final TagType tagType) {
        this.tagType = tagType;
    }

    @Override
    public boolean a(final Object value) {
        return TagHandler.access$5200(tagType, (Tags.GenericTag)value);
    }

    public static bk.i_2 create(final TagType tagType) {
        return new TagTypeFilter(tagType);
    }
}
