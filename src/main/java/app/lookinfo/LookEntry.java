/*
 * Carries one look category row and turns it into ContentValues for the table. All fields are
 * fixed at construction and are written as given.
 */
package app.lookinfo;

import android.content.ContentValues;

/**
 * A look's category as the LookCategoryInfo table keeps it: the look guid, the look type and the
 * category name, with four free columns.
 */
public final class LookEntry {
    private final String guid;
    private final String type;
    private final String category;
    private final String extStr1;
    private final String extStr2;
    /**
     * These are boxed, so an absent number can stay null.
     */
    private final Integer extInt1;
    private final Integer extInt2;

    public LookEntry(String guid, String type, String category, String extStr1, String extStr2, Integer extInt1, Integer extInt2) {
        this.guid = guid;
        this.type = type;
        this.category = category;
        this.extStr1 = extStr1;
        this.extStr2 = extStr2;
        this.extInt1 = extInt1;
        this.extInt2 = extInt2;
    }

    public String getGuid() {
        return guid;
    }

    public String getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Keys are the table's column names. A null field is still put, as a null value, so that
     * column is written as SQL NULL rather than left out.
     */
    public ContentValues toContentValues() {
        final ContentValues cv = new ContentValues();
        cv.put("GUID", guid);
        cv.put("Type", type);
        cv.put("Category", category);
        cv.put("ExtStr1", extStr1);
        cv.put("ExtStr2", extStr2);
        cv.put("ExtInt1", extInt1);
        cv.put("ExtInt2", extInt2);
        return cv;
    }
}
