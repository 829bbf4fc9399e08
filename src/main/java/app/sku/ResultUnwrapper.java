package app.sku;

final class ResultUnwrapper implements bk.g_2 {
    private static final ResultUnwrapper INSTANCE = new ResultUnwrapper();

    private ResultUnwrapper() {
    }

    public static bk.g_2 instance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object input) {
        // For a failed Result, getValue rethrows the stored error unchecked.
        return ((Result) input).getValue();
    }
}
