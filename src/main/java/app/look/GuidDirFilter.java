/*
 * Filters directory listings by handing each entry to LookStorage.isGuidDir, together with the
 * guid fixed when create builds the filter, so one instance can be passed straight to File.list or
 * File.listFiles.
 */
package app.look;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FilenameFilter;

final class GuidDirFilter implements FilenameFilter {

    @NonNull
    private final String guid;

    private GuidDirFilter(@NonNull String guid) {
        this.guid = guid;
    }

    public static FilenameFilter create(String guid) {
        return new GuidDirFilter(guid);
    }

    @Override
    public boolean accept(File dir, String filename) {
        return LookStorage.isGuidDir(guid, dir, filename);
    }

}
