package util.function;

/**
 * A predicate on one item, returning true when the item matches.
 */
public interface Filter<T> {
    boolean matches(T item);
}
