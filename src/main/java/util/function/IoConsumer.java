package util.function;

import java.io.IOException;

/**
 * A single-value consumer that is allowed to throw IOException.
 */
public interface IoConsumer<T> {
    void consume(T value) throws IOException;
}
