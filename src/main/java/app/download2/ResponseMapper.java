package app.download2;

import util.function.ThrowingFunction;

final class ResponseMapper implements ThrowingFunction<Download.ImageResult, Download.ResultHolder> {
    @Override
    public Download.ResultHolder map(final Download.ImageResult input) {
        // Assumes input was built by ProgressWrapper; any other ImageResult throws
        // ClassCastException.
        final AbstractDownloader.ProgressImageResult result = (AbstractDownloader.ProgressImageResult) input;

        return new AbstractDownloader.DownloadResult(result.state);
    }
}
