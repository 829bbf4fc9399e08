package app.sku;

import java.util.Collection;

final class SuccessWrapper implements bk.g_2 {
    private static final SuccessWrapper INSTANCE = new SuccessWrapper();

    private SuccessWrapper() {
    }

    public static bk.g_2 instance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object input) {
        // Wraps the gathered collection as a successful Result. An empty collection still counts
        // as success.
        return new Result<>((Collection) input);
    }
}
