package util.function;

import io.reactivex.functions.Consumer;

import java.io.IOException;

/**
 * A single-value consumer that is allowed to throw IOException. It is also an RxJava Consumer,
 * whose accept calls consume.
 */
public interface IoConsumer<T> extends Consumer<T> {
    void consume(T value) throws IOException;

    @Override
    default void accept(T value) throws Exception {
        consume(value);
    }
}
