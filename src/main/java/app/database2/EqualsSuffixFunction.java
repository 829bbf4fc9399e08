package app.database2;

import com.google.common.base.Function;

// Maps a column name to its "column=?" selection clause.
final class EqualsSuffixFunction implements Function {
    /**
     * Stateless, so one shared instance serves all callers; e.g. "Guid" becomes "Guid=?".
     */
    private static final EqualsSuffixFunction INSTANCE = new EqualsSuffixFunction();

    private EqualsSuffixFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(final Object o) {
        return o + "=?";
    }
}
