/*
 * Wraps each ProgressState in a ProgressImageResult so progress flows as ImageResult values, which
 * ResponseMapper later unwraps.
 */
package app.download2;

import util.function.ThrowingFunction;
import app.download2.Pair2.ImageResult;

final class ProgressWrapper implements ThrowingFunction<AbstractDownloader.ProgressState, ImageResult> {
    @Override
    public ImageResult map(final AbstractDownloader.ProgressState state) {
        return new AbstractDownloader.ProgressImageResult(state);
    }
}
