/*
 * Null-tolerant helpers that substitute immutable empty collections for null and treat null as
 * empty when testing or counting. anySet returns one shared EverythingSet, cast unchecked to the
 * caller's element type, whose contains answers true for everything while its size is zero.
 */
package app.prefs;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CollectionUtils {

    private static final Set<Object> ANY_SET = new EverythingSet();

    public static <E> List<E> nullToEmptyList(List<E> in) {
        return in == null ? Collections.<E>emptyList() : in;
    }

    public static <K, V> Map<K, V> nullToEmptyMap(Map<K, V> in) {
        return in == null ? Collections.<K, V>emptyMap() : in;
    }

    public static <E> Set<E> anySet() {
        return (Set<E>) ANY_SET;
    }

    public static <E> Set<E> nullToEmptySet(Set<E> in) {
        return in == null ? Collections.<E>emptySet() : in;
    }

    public static boolean isNullOrEmpty(Collection<?> in) {
        return in == null || in.isEmpty();
    }

    public static <T> boolean isNullOrEmptyArray(T[] items) {
        return items == null || items.length <= 0;
    }

    public static int sizeOf(Collection<?> items) {
        return items != null ? items.size() : 0;
    }
}
