/*
 * Singleton RxJava function that wraps the collected sku list in a success Result; an empty list
 * is still a success, because Result only rejects null.
 */
package app.sku;

import java.util.Collection;
import io.reactivex.functions.Function;

final class SuccessWrapper implements Function {
    private static final SuccessWrapper INSTANCE = new SuccessWrapper();

    private SuccessWrapper() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object input) {
        return new Result<>((Collection) input);
    }
}
