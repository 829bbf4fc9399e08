/*
 * Singleton RxJava function that turns a Throwable into a failed Result; SkuManager uses it with
 * onErrorReturn so that a pipeline error becomes a value.
 */
package app.sku;

import io.reactivex.functions.Function;

final class FailureWrapper implements Function {
    private static final FailureWrapper INSTANCE = new FailureWrapper();

    private FailureWrapper() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object input) {
        return new Result<>((Throwable) input);
    }
}
