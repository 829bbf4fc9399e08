package util.function;

import io.reactivex.functions.Function;

/**
 * A function that may throw any checked Exception, so callers must catch Exception. It is also an
 * RxJava Function, whose apply calls map.
 */
public interface ThrowingFunction<T, R> extends Function<T, R> {
    R map(T input) throws Exception;

    @Override
    default R apply(T input) throws Exception {
        return map(input);
    }
}
