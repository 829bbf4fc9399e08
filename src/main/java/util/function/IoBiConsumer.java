package util.function;

import io.reactivex.functions.BiConsumer;

import java.io.IOException;

/**
 * A two-argument consumer that is allowed to throw IOException. It is also an RxJava BiConsumer,
 * with the narrower throws clause.
 */
public interface IoBiConsumer<T, U> extends BiConsumer<T, U> {
    @Override
    void accept(T first, U second) throws IOException;
}
