/*
 * Singleton RxJava function that unwraps a Result: it returns the value on success and rethrows
 * the error otherwise, so a failed Result ends the stream with that error.
 */
package app.sku;

import io.reactivex.functions.Function;

final class ResultUnwrapper implements Function {
    private static final ResultUnwrapper INSTANCE = new ResultUnwrapper();

    private ResultUnwrapper() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object input) {
        return ((Result) input).getValue();
    }
}
