/*
 * Immutable tag value built through TagBuilder. Callers set the ID, name, raw thumbnail and image
 * source, then call build. The constructor resolves the thumbnail through ImageDownloader against
 * the image source, so getThumbnail returns the resolved locator rather than the raw value.
 */
package com.renvivel.perfectlib;

import app.download.ImageDownloader;
import com.google.common.base.Preconditions;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public final class Tag
{
    private final String tagId;

    private final String name;

    private final String thumbnail;

    /**
     * Package-private entry point; each call returns a new, empty builder.
     */
    static TagBuilder builder()
    {
        return new TagBuilder();
    }

    /**
     * Returns the name of the tag.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Returns the identifier of the tag.
     */
    public String getTagId()
    {
        return tagId;
    }

    /**
     * Returns the thumbnail resource locator for the tag.
     */
    public String getThumbnail()
    {
        return thumbnail;
    }

    /**
     * Every builder field must have been set before build, or checkNotNull throws
     * NullPointerException here.
     */
    private Tag(TagBuilder builder)
    {
        this.tagId = Preconditions.checkNotNull(builder.tagId);
        this.name = Preconditions.checkNotNull(builder.name);
        this.thumbnail = ImageDownloader.resolveImagePath(
            Preconditions.checkNotNull(builder.imageSource),
            Preconditions.checkNotNull(builder.thumbnail));
    }

    static final class TagBuilder
    {
        private String tagId;

        private String name;

        private String thumbnail;

        /**
         * Used only to resolve the thumbnail and not kept on the Tag.
         */
        private Configuration.ImageSource imageSource;

        /**
         * Setters reject null at once, so a bad value fails at the call that supplies it rather
         * than at build.
         */
        TagBuilder setTagId(String tagId)
        {
            this.tagId = Preconditions.checkNotNull(tagId);
            return this;
        }

        TagBuilder setName(String name)
        {
            this.name = Preconditions.checkNotNull(name);
            return this;
        }

        TagBuilder setThumbnail(String thumbnail)
        {
            this.thumbnail = Preconditions.checkNotNull(thumbnail);
            return this;
        }

        TagBuilder setImageSource(Configuration.ImageSource imageSource)
        {
            this.imageSource = Preconditions.checkNotNull(imageSource);
            return this;
        }

        Tag build()
        {
            return new Tag(this);
        }
    }
}
