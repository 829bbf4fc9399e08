/*
 * Accepts an ImageResult only when its second value is exactly 1.0, with no tolerance.
 */
package app.download2;

import util.function.Filter;
import app.download2.Pair2.ImageResult;

final class CompletedFilter implements Filter<ImageResult> {
    @Override
    public boolean matches(final ImageResult input) {
        return input.getSecond().doubleValue() == 1.0;
    }
}
