/*
 * An immutable value for one TattooMaskInfo row. The constructor copies the file list,
 * toContentValues maps each field to its column with the list stored as JSON text, and Builder
 * makes a copy with a different file list.
 */
package tattoo;

import android.content.ContentValues;

import com.renvivel.perfectlib.ymk.template.StringListJson;

import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.List;

/**
 * One tattoo mask of a pattern as the TattooMaskInfo table keeps it: the pattern guid, the mask's
 * order, its files and its settings as JSON.
 */
public final class TattooLayerRecord {
    private final String patternId;
    private final String order;
    private final List<String> thumbnails;
    private final String extraData;
    private final String ext1;
    private final String ext2;

    public TattooLayerRecord(String patternId, String order, Collection<String> thumbnails, String extraData,
                             String ext1, String ext2) {
        this.patternId = patternId;
        this.order = order;
        // Guava's copyOf makes the list immutable and independent of the caller's collection. It
        // throws NullPointerException for a null collection or a null element.
        this.thumbnails = ImmutableList.copyOf(thumbnails);
        this.extraData = extraData;
        this.ext1 = ext1;
        this.ext2 = ext2;
    }

    public String getPatternId() {
        return patternId;
    }

    public String getOrder() {
        return order;
    }

    public List<String> getThumbnails() {
        return thumbnails;
    }

    public String getExtraData() {
        return extraData;
    }

    public ContentValues toContentValues() {
        final ContentValues cv = new ContentValues();
        cv.put("PatternId", patternId);
        cv.put("TattooMaskOrder", order);
        // The file list goes into the column as JSON text, which TattooLayerDao reads back with
        // StringListJson.fromJson.
        cv.put("TattoMaskPath", StringListJson.toJson(thumbnails));
        cv.put("ExtraData", extraData);
        cv.put("Ext_1", ext1);
        cv.put("Ext_2", ext2);
        return cv;
    }

    public static final class Builder {
        private final TattooLayerRecord record;
        private List<String> thumbnails;

        public Builder(TattooLayerRecord record) {
            this.record = record;
            // Starts from the record's own list, so calling build without setThumbnails gives an
            // equal copy.
            this.thumbnails = record.thumbnails;
        }

        public Builder setThumbnails(List<String> thumbnails) {
            this.thumbnails = thumbnails;
            return this;
        }

        /**
         * Every field except the file list comes from the original record. The constructor copies
         * the list again, so later changes to the list given to setThumbnails don't reach the
         * built record.
         */
        public TattooLayerRecord build() {
            return new TattooLayerRecord(record.patternId, record.order, thumbnails, record.extraData, record.ext1, record.ext2);
        }
    }
}
