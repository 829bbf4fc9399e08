package util.function;

import io.reactivex.functions.Predicate;

/**
 * A predicate on one item, returning true when the item matches. It is also an RxJava Predicate,
 * whose test calls matches.
 */
public interface Filter<T> extends Predicate<T> {
    boolean matches(T item);

    @Override
    default boolean test(T item) {
        return matches(item);
    }
}
