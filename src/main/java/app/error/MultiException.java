package app.error;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Several failures of one operation (one per domain tried, for example), kept in the order they
 * came; the first is also the cause.
 */
public final class MultiException extends RuntimeException {

    private final List<Throwable> exceptions;

    public MultiException(List<Throwable> exceptions) {
        super("Every attempt failed: " + exceptions, exceptions.isEmpty() ? null : exceptions.get(0));
        this.exceptions = Collections.unmodifiableList(new ArrayList<>(exceptions));
    }

    public List<Throwable> getExceptions() {
        return exceptions;
    }
}
