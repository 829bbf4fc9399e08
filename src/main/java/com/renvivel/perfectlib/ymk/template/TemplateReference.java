/*
 * Links one id to a list of referenced ids and writes both to ContentValues, storing the list as
 * JSON text through StringListJson.
 */
package com.renvivel.perfectlib.ymk.template;

import android.content.ContentValues;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import com.google.common.collect.ImmutableList;

public final class TemplateReference {
    final private String id;
    final private List<String> referencedIds;

    public TemplateReference(String id, String referencedId) {
        // Wraps the single id in a list, and a null referencedId makes ImmutableList.copyOf throw
        // NullPointerException because it rejects null elements.
        this(id, Collections.singletonList(referencedId));
    }

    public TemplateReference(String id, Collection<String> referencedIds) {
        this.id = id;
        // A null collection becomes an empty list, so getReferencedIds never returns null.
        this.referencedIds = referencedIds != null ? ImmutableList.copyOf(referencedIds)
                : Collections.<String>emptyList();
    }

    public String getId() {
        return id;
    }

    public List<String> getReferencedIds() {
        return referencedIds;
    }

    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("Id", id);
        cv.put("ReferencedIds", StringListJson.toJson(referencedIds));
        return cv;
    }
}
