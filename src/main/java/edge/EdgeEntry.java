package edge;

import android.content.ContentValues;

/**
 * An edge style as the StyleInfo table keeps it: its guid, extra data and five free columns (the
 * template parser puts the inner ratio in the first and the feather strength in the second).
 */
public final class EdgeEntry {
    private final String guid;
    private final String extraData;
    private final String ext1;
    private final String ext2;
    private final String ext3;
    private final String ext4;
    private final String ext5;

    public EdgeEntry(String guid, String extraData, String ext1, String ext2, String ext3, String ext4, String ext5) {
        this.guid = guid;
        this.extraData = extraData;
        this.ext1 = ext1;
        this.ext2 = ext2;
        this.ext3 = ext3;
        this.ext4 = ext4;
        this.ext5 = ext5;
    }

    public String getGuid() {
        return guid;
    }

    public ContentValues toContentValues() {
        final ContentValues cv = new ContentValues();
        cv.put("GUID", guid);
        cv.put("ExtraData", extraData);
        cv.put("Ext1", ext1);
        cv.put("Ext2", ext2);
        cv.put("Ext3", ext3);
        cv.put("Ext4", ext4);
        cv.put("Ext5", ext5);
        return cv;
    }
}
