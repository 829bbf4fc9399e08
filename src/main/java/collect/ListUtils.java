package collect;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

/**
 * List helpers: read-only copies and one-element lists, and the partitions and transformed views
 * of Guava's Lists.
 */
public final class ListUtils {

    private ListUtils() {
    }

    public static <E> List<E> copyOf(Collection<? extends E> items) {
        return ImmutableList.copyOf(items);
    }

    public static <E> List<E> listOf(E item) {
        return ImmutableList.of(item);
    }

    public static <E> List<List<E>> partition(List<E> list, int size) {
        return Lists.partition(list, size);
    }

    public static <F, T> List<T> transform(List<F> list, Function<? super F, ? extends T> function) {
        return Lists.transform(list, function);
    }
}
