package app.sku;

final class FailureWrapper implements bk.g_2 {
    private static final FailureWrapper INSTANCE = new FailureWrapper();

    private FailureWrapper() {
    }

    public static bk.g_2 instance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object input) {
        // Wraps the pipeline error as a failed Result, so ResultUnwrapper can rethrow it later.
        return new Result<>((Throwable) input);
    }
}
