package app.download2;

import util.function.Filter;

final class CompletedFilter implements Filter<Download.ImageResult> {
    @Override
    public boolean matches(final Download.ImageResult input) {
        // Exact equality: only the 1.0 emitted on completion matches, while values like 0.999 do
        // not.
        return input.getSecond().doubleValue() == 1.0;
    }
}
