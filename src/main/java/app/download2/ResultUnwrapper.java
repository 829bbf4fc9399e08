/*
 * A single shared RxJava mapping step that takes the data out of a Response2 and rejects null
 * data.
 */
package app.download2;

import com.google.common.base.Preconditions;
import util.function.ThrowingFunction;

/**
 * Raw types, so the cast to Response2 is unchecked. Any other input throws ClassCastException.
 */
final class ResultUnwrapper implements ThrowingFunction {

    private static final ResultUnwrapper INSTANCE = new ResultUnwrapper();

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    private ResultUnwrapper() {
    }

    @Override
    public Object map(Object input) {
        RequestTask.Response2 response = (RequestTask.Response2)input;
        // Null data, as from an empty body, throws NullPointerException and turns the Single into
        // an error.
        return Preconditions.checkNotNull(response.getData());
    }
}
