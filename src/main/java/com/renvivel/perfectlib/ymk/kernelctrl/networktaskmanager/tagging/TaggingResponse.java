/*
 * Describes the tag service's JSON for Gson: a TagResult holds tag types, each type holds tag
 * groups, and each group holds tags, alongside a TagInfo map of per-key attributes and a message
 * digest. Every field gets an empty value in its initializer or no-argument constructor. Keys
 * missing from the JSON therefore read as "", empty lists, -1 ids or an empty map rather than
 * null.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.tagging;

import android.text.TextUtils;

import com.renvivel.common.gson.Gsonlizable;

import com.google.common.base.Optional;

import app.download.BaseResponse;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import com.google.gson.annotations.SerializedName;

@Gsonlizable
public final class TaggingResponse extends BaseResponse
{
    /**
     * Starts as an empty TagResult, so getResult is non-null when the JSON has no "result" key.
     */
    private final TagResult result = new TagResult();

    @SerializedName("messagedigest")
    private final String messageDigest;

    /**
     * Gson uses this no-argument constructor, so messageDigest stays "" unless the JSON carries
     * "messagedigest".
     */
    public TaggingResponse()
    {
        messageDigest = "";
    }

    public TagResult getResult()
    {
        return result;
    }

    public String getMessageDigest()
    {
        return messageDigest;
    }

    @Gsonlizable
    public static final class TagResult
    {
        /**
         * Collections.emptyList() is immutable, and Gson replaces the field with its own list when
         * "types" is present, so callers should treat the returned list as read-only.
         */
        private final List<TagType> types = Collections.emptyList();

        private final TagInfo info = new TagInfo();

        TagResult()
        {
        }

        public List<TagType> getTypes()
        {
            return types;
        }

        public TagInfo getInfo()
        {
            return info;
        }

        @Gsonlizable
        public static final class TagType
        {
            private final String type;

            private final List<TagGroup> tagGroups = Collections.emptyList();

            private final List<String> guid3Ds = Collections.emptyList();

            /**
             * Sets type to "" so an entry without a "type" key reads as empty, not null.
             */
            TagType()
            {
                type = "";
            }

            public String getType()
            {
                return type;
            }

            public List<TagGroup> getTagGroups()
            {
                return tagGroups;
            }

            public List<String> getGuid3Ds()
            {
                return guid3Ds;
            }

            @Gsonlizable
            public static final class TagGroup
            {
                private final long id;

                private final String name;

                private final boolean isFreeTag;

                private final List<Tag> tags = Collections.emptyList();

                /**
                 * An id of -1 marks a group whose JSON had no "id", and isFreeTag is false when
                 * its key is absent.
                 */
                TagGroup()
                {
                    id = -1L;
                    name = "";
                    isFreeTag = false;
                }

                public long getId()
                {
                    return id;
                }

                public String getName()
                {
                    return name;
                }

                public boolean isFreeTag()
                {
                    return isFreeTag;
                }

                public List<Tag> getTags()
                {
                    return tags;
                }

                @Gsonlizable
                public static final class Tag
                {
                    private final long id;

                    private final String name;

                    private final List<String> guids = Collections.emptyList();

                    private final String imgURL;

                    Tag()
                    {
                        id = -1L;
                        name = "";
                        imgURL = "";
                    }

                    public long getId()
                    {
                        return id;
                    }

                    public String getName()
                    {
                        return name;
                    }

                    public List<String> getGuids()
                    {
                        return guids;
                    }

                    public String getImgURL()
                    {
                        return imgURL;
                    }
                }
            }
        }

        @Gsonlizable
        public static final class TagInfo
        {
            /**
             * Keyed first by an outer key, then by attribute name such as "subType", and stays
             * empty when the JSON has no "items".
             */
            private final Map<String, Map<String, String>> items = Collections.emptyMap();

            TagInfo()
            {
            }

            /**
             * Reads items[key]["subType"]. A missing key, a missing inner entry and an empty
             * string all pass null to Optional.fromNullable. For example, {"lip": {"subType": ""}} gives the same
             * result as no "lip" entry at all.
             */
            public Optional<String> getSubType(final String key)
            {
                final String value;
                // items can still be null when the JSON sets "items" to null explicitly, because
                // Gson then overwrites the empty default; checking it first avoids a
                // NullPointerException.
                if (items == null ||
                    items.get(key) == null)
                {
                    value = null;
                }
                else
                {
                    // items.get(key) runs a second time here, and the null check above guarantees
                    // the inner map exists.
                    value = items.get(key).get("subType");
                }
                // A value such as "x" gives Optional.of("x"), while null and "" both give
                // Optional.absent().
                return Optional.fromNullable(TextUtils.isEmpty(value) ? null : value);
            }
        }
    }
}
