package util.function;

import java.io.IOException;

/**
 * A two-argument consumer that is allowed to throw IOException.
 */
public interface IoBiConsumer<T, U> {
    void accept(T first, U second) throws IOException;
}
