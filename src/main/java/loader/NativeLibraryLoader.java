package loader;

import android.content.Context;

/**
 * Loads a native library by its short name ("perfect" for libperfect.so) from the application's
 * native library folder (java.library.path off device). A failure is thrown to the caller.
 */
public final class NativeLibraryLoader {

    private NativeLibraryLoader() {
    }

    public static void loadLibrary(Context context, String libraryName) {
        System.loadLibrary(libraryName);
    }
}
