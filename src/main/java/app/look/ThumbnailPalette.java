/*
 * Reads only a guid and a thumbnail key, and turns them into one TemplateRecord. appendThumbnail
 * writes the AssetMap entry for the thumbnail under the guid with atomicWrite, then appends a
 * record holding that single path. The record goes onto the given TemplateResult, or a new one
 * when null is passed. Must run on a worker thread.
 */
package app.look;

import static app.download.AssetEntry.atomicWrite;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Preconditions;
import app.download.AssetMap;
import app.thread.ThreadChecks;

import com.renvivel.common.gson.Gsonlizable;
import com.renvivel.perfectlib.ymk.template.TemplateParser.TemplateResult;
import com.renvivel.perfectlib.ymk.template.TemplateRecord;

import java.util.Collections;

/**
 * [FOR THUMBNAIL ONLY]
 */
@Gsonlizable
public class ThumbnailPalette {

    /**
     * Shared instance with empty guid and thumbnail. No empty-guid check exists here, so
     * converting it still appends a record.
     */
    public static final ThumbnailPalette EMPTY = new ThumbnailPalette();
    public final String attr_guid;
    public final String attr_thumbnail;

    private ThumbnailPalette() {
        attr_guid = ""; // NON-NLS
        attr_thumbnail = ""; // NON-NLS
    }

    /**
     * Returns the same object it was given when non-null, so callers can chain thumbnails from
     * several palettes into one result.
     */
    @Nullable
    private static TemplateResult appendThumbnail(final @NonNull ThumbnailPalette palette,
                                                  @Nullable TemplateResult templateResult,
                                                  @NonNull AssetMap assetMap) {
        ThreadChecks.assertWorkerThread();
        Preconditions.checkNotNull(palette);
        if (templateResult == null) {
            templateResult = new TemplateResult();
        }

        // The thumbnail path is taken from the AssetMap entry keyed by attr_thumbnail and written
        // under this palette's guid.
        final String filePath = atomicWrite(palette.attr_guid, assetMap.entries.get(palette.attr_thumbnail));
        final TemplateRecord r = new TemplateRecord(palette.attr_guid, Collections.singletonList(filePath), "");
        templateResult.records.add(r);
        return templateResult;
    }

    @Nullable
    public TemplateResult toProcessData(TemplateResult templateResult, @NonNull AssetMap assetMap) {
        return appendThumbnail(this, templateResult, assetMap);
    }
}
