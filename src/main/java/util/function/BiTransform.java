/*
 * Function that maps two inputs of separate types to one result.
 */
package util.function;

public interface BiTransform<T, U, R> {
    R apply(T first, U second);
}
