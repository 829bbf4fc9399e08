/*
 * Filters directory listings by handing each entry to LookStorage.isGuidFile, together with the
 * guid fixed when create builds the filter, so one instance can be passed straight to File.list or
 * File.listFiles.
 */
package app.look;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FilenameFilter;

final class GuidFileFilter implements FilenameFilter {

    @NonNull
    private final String guid;

    private GuidFileFilter(@NonNull String guid) {
        this.guid = guid;
    }

    public static FilenameFilter create(String guid) {
        return new GuidFileFilter(guid);
    }

    @Override
    public boolean accept(File dir, String filename) {
        return LookStorage.isGuidFile(guid, dir, filename);
    }

}
