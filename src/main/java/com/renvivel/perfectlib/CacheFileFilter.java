/*
 * FileFilter that leaves each decision to CacheCleaner.isNotReferenced, passing it the captured
 * Future and Set with the file. The filter holds no state beyond those two references.
 */
package com.renvivel.perfectlib;

import java.io.File;
import java.io.FileFilter;
import java.util.Set;
import java.util.concurrent.Future;

final class CacheFileFilter implements FileFilter {
    private final Future future;
    private final Set files;

    private CacheFileFilter(Future future, Set files) {
        this.future = future;
        this.files = files;
    }

    public static FileFilter create(Future future, Set files) {
        return new CacheFileFilter(future, files);
    }

    @Override
    public boolean accept(File file) {
        return CacheCleaner.isNotReferenced(future, files, file);
    }
}
