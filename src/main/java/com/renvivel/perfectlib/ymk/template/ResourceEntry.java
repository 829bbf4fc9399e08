/*
 * Describes one resource a template needs, identified by id, with the ids it refers to and its
 * size, as an item of a template bundle. The id-based constructors chain down to the
 * three-argument one and mark the entry as an ID-system resource with an undefined feature and
 * default source type; the other constructor takes kind, feature and source type but no references
 * or size. toContentValues turns the id, references and size into a database row; kind, feature
 * and source type are not part of it.
 */
package com.renvivel.perfectlib.ymk.template;

import android.content.ContentValues;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import com.google.common.collect.ImmutableList;

import makeup.pattern.BeautyFeature;
import makeup.pattern.MakeupData;

public final class ResourceEntry implements TemplateBundle.Item {
    private final String id;
    private final List<String> referencedIds;
    private final long size;
    private final Kind kind;
    private final BeautyFeature feature;
    private final MakeupData.SourceType sourceType;

    public ResourceEntry(String id) {
        this(id, Collections.emptyList());
    }

    public ResourceEntry(String id, String referencedId) {
        // Guava's ImmutableList.copyOf rejects null elements, so a null referencedId makes this
        // constructor throw.
        this(id, Collections.singletonList(referencedId));
    }

    public ResourceEntry(String id, Collection<String> referencedIds) {
        this(id, referencedIds, 0);
    }

    public ResourceEntry(String id, Collection<String> referencedIds, long size) {
        this.id = id;
        // The references are copied into an immutable list, so later changes to the caller's
        // collection don't reach this entry; a null collection gives an empty list.
        this.referencedIds = referencedIds != null ? ImmutableList.copyOf(referencedIds) : Collections
                .<String>emptyList();
        this.size = size;
        this.kind = Kind.ID_SYSTEM;
        this.feature = BeautyFeature.UNDEFINED;
        this.sourceType = MakeupData.SourceType.DEFAULT;
    }

    /**
     * A resource that a template names but doesn't bring, to be fetched from where the kind says.
     */
    public ResourceEntry(String id, Kind kind, BeautyFeature feature, MakeupData.SourceType sourceType) {
        this.id = id;
        this.referencedIds = Collections.emptyList();
        this.size = 0;
        this.kind = kind;
        this.feature = feature;
        this.sourceType = sourceType;
    }

    public Kind getKind() {
        return kind;
    }

    public BeautyFeature getFeature() {
        return feature;
    }

    public MakeupData.SourceType getSourceType() {
        return sourceType;
    }

    /**
     * Where a resource is fetched from.
     */
    public enum Kind {
        ID_SYSTEM
    }

    public String getId() {
        return id;
    }

    @Override
    public String getGuid() {
        return id;
    }

    public long getSize() {
        return size;
    }

    public List<String> getReferencedIds() {
        return referencedIds;
    }

    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("Id", id);
        cv.put("ReferencedIds", StringListJson.toJson(referencedIds));
        cv.put("Size", size);
        return cv;
    }
}
