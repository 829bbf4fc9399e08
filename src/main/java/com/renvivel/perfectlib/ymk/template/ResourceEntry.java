package com.renvivel.perfectlib.ymk.template;

import android.content.ContentValues;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import com.google.common.collect.ImmutableList;

/**
 * One resource row: its id, the ids it references and a size, written out through toContentValues.
 */
public final class ResourceEntry {
    private final String id;
    private final List<String> referencedIds;
    private final long size;

    public ResourceEntry(String id) {
        this(id, Collections.emptyList());
    }

    public ResourceEntry(String id, String referencedId) {
        this(id, Collections.singletonList(referencedId));
    }

    public ResourceEntry(String id, Collection<String> referencedIds) {
        // Size defaults to 0 when the caller has none.
        this(id, referencedIds, 0);
    }

    public ResourceEntry(String id, Collection<String> referencedIds, long size) {
        this.id = id;
        // A null collection becomes an empty list, so getReferencedIds returns a list even when
        // none was given.
        this.referencedIds = referencedIds != null ? ImmutableList.copyOf(referencedIds) : Collections
                .<String>emptyList();
        this.size = size;
    }

    public String getId() {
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
        // The id list is stored as JSON text in one column. The column names here must match the
        // table that reads the row.
        cv.put("ReferencedIds", StringListJson.toJson(referencedIds));
        cv.put("Size", size);
        return cv;
    }
}
