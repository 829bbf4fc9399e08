/*
 * Callable that defers TagHandler.queryTagsImpl for a tag type and tag name captured at creation,
 * so the query can run on a chosen scheduler; each call repeats the query.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class TagLoadCallable implements Callable
{
    private final TagType tagType;
    private final String tagName;

    private TagLoadCallable(final TagType tagType, final String tagName)
    {
        this.tagType = tagType;
        this.tagName = tagName;
    }

    public static Callable create(final TagType tagType, final String tagName)
    {
        return new TagLoadCallable(tagType, tagName);
    }

    @Override
    public Object call()
    {
        // Both values are passed as captured, including null.
        return TagHandler.queryTagsImpl(this.tagType, this.tagName);
    }
}
