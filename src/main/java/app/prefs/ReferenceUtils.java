/*
 * Static reference helpers: a shared WeakReference to null, and dereference, which returns null
 * both for a null reference and for a cleared one.
 */
package app.prefs;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public enum ReferenceUtils {
    ;

    public static final Reference EMPTY_REFERENCE = new WeakReference(null);

    public static <T> T dereference(Reference<T> ref) {
        return ref != null ? ref.get() : null;
    }
}
