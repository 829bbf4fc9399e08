/*
 * Two-argument boolean test whose arguments may be of different types.
 */
package util.function;

public interface BiCondition<T, R> {
    boolean test(T first, R second);
}
