/*
 * Holds one template record's guid, thumbnail list and info string, and converts the record to
 * ContentValues for a database row. Builder copies an existing record so the thumbnails can be
 * swapped while guid and info are kept.
 */
package com.renvivel.perfectlib.ymk.template;

import android.content.ContentValues;

import java.util.Collection;
import java.util.List;
import com.google.common.collect.ImmutableList;

public class TemplateRecord {
    private final String guid;  // record guid
    private final List<String> thumbnails;
    private final String info;

    public TemplateRecord(String guid, Collection<String> thumbnails, String info) {
        this.guid = guid;
        // The stored list is the one returned by ImmutableList.copyOf, not the caller's collection itself.
        this.thumbnails = ImmutableList.copyOf(thumbnails);
        this.info = info;
    }

    public String getGuid() {
        return guid;
    }

    public List<String> getThumbnails() {
        return thumbnails;
    }

    public String getInfo() {
        return info;
    }

    /**
     * Only the GUID and Thumbnail columns are filled, with the thumbnails written as one JSON
     * string from StringListJson.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("GUID", guid);
        cv.put("Thumbnail", StringListJson.toJson(thumbnails));
        return cv;
    }

    public static class Builder {
        private String guid;  // record guid
        private List<String> thumbnails;
        private String info;


        public Builder(TemplateRecord record) {
            guid = record.guid;
            thumbnails = record.thumbnails;
            info = record.info;
        }

        public Builder setThumbnails(List<String> thumbnails) {
            this.thumbnails = thumbnails;
            return this;
        }

        /**
         * Goes through the main constructor, so the thumbnails are copied again, and a null list
         * or null element makes ImmutableList.copyOf throw NullPointerException.
         */
        public TemplateRecord build() {
            return new TemplateRecord(guid, thumbnails, info);
        }
    }
}
