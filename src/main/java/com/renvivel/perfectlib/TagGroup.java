/*
 * Immutable tag group value assembled through TagGroupBuilder, whose setters are chained before
 * build copies the fields into a TagGroup.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Preconditions;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public final class TagGroup
{
    private final String tagGroupId;

    private final boolean freeTag;

    private final String name;

    static TagGroupBuilder builder()
    {
        return new TagGroupBuilder();
    }

    /**
     * Returns the name of the tag group.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Returns the identifier of the tag group.
     */
    public String getTagGroupId()
    {
        return tagGroupId;
    }

    /**
     * Returns {@code true} if the tag group is a free tag.
     */
    public boolean isFreeTag()
    {
        return freeTag;
    }

    private TagGroup(TagGroupBuilder builder)
    {
        // The ID and name are required, and build throws NullPointerException when either was
        // never set; the free flag is optional.
        this.tagGroupId = Preconditions.checkNotNull(builder.tagGroupId);
        this.name = Preconditions.checkNotNull(builder.name);
        this.freeTag = builder.freeTag;
    }

    static final class TagGroupBuilder
    {
        private String tagGroupId;

        /**
         * Defaults to false, so a builder whose setFreeTag is never called produces a group that
         * is not free.
         */
        private boolean freeTag;

        private String name;

        /**
         * Null is rejected here at the call rather than deferred to build.
         */
        TagGroupBuilder setTagGroupId(String tagGroupId)
        {
            this.tagGroupId = Preconditions.checkNotNull(tagGroupId);
            return this;
        }

        TagGroupBuilder setFreeTag(boolean freeTag)
        {
            this.freeTag = freeTag;
            return this;
        }

        TagGroupBuilder setName(String name)
        {
            this.name = Preconditions.checkNotNull(name);
            return this;
        }

        /**
         * The builder is not reset, so calling build again returns another group with the same
         * values.
         */
        TagGroup build()
        {
            return new TagGroup(this);
        }
    }
}
