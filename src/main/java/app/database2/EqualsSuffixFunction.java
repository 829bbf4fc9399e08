package app.database2;

import hj.j_2;

// Maps a column name to its "column=?" selection clause.
final class EqualsSuffixFunction implements j_2 {
    /**
     * Stateless, so one shared instance serves all callers; e.g. "Guid" becomes "Guid=?".
     */
    private static final EqualsSuffixFunction INSTANCE = new EqualsSuffixFunction();

    private EqualsSuffixFunction() {
    }

    public static j_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(final Object o) {
        return o + "=?";
    }
}
