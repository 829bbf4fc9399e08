package util.function;

/**
 * A function that may throw any checked Exception, so callers must catch Exception.
 */
public interface ThrowingFunction<T, R> {
    R map(T input) throws Exception;
}
