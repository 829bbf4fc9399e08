/*
 * Keeps the library names that AppRuntime.init supplies as an unmodifiable copy, which
 * NativeLoader then loads in list order.
 */
package app.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LibraryNames
{
    private static List<String> libraryNames;

    static List<String> getLibraryNames() {
        return libraryNames;
    }

    static void setLibraryNames(List<String> libNames) {
        libraryNames = Collections.unmodifiableList(new ArrayList<>(libNames));
    }
}
