/*
 * Accepts files whose names start with a given prefix; deleteDatabaseFiles uses it to find
 * companion files of a database.
 */
package app.database2;

import java.io.File;
import java.io.FileFilter;

final class PrefixFileFilter implements FileFilter {
    final String prefix;

    PrefixFileFilter(final String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(final File pathname) {
        // The match is case-sensitive, and an empty prefix accepts every file.
        return pathname.getName().startsWith(this.prefix);
    }
}
