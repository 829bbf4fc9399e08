package app.download2;

import util.function.ThrowingFunction;

final class ProgressWrapper implements ThrowingFunction<AbstractDownloader.ProgressState, Download.ImageResult> {
    @Override
    public Download.ImageResult map(final AbstractDownloader.ProgressState state) {
        // Wraps the state unchanged; ResponseMapper later unwraps the same state.
        return new AbstractDownloader.ProgressImageResult(state);
    }
}
