/*
 * Turns an ImageResult back into a DownloadResult from its ProgressState; the cast expects
 * ProgressWrapper's output and throws ClassCastException for any other ImageResult type.
 */
package app.download2;

import util.function.ThrowingFunction;
import app.download2.Pair2.ImageResult;
import app.download2.Pair2.ResultHolder;

final class ResponseMapper implements ThrowingFunction<ImageResult, ResultHolder> {
    @Override
    public ResultHolder map(final ImageResult input) {
        final AbstractDownloader.ProgressImageResult result = (AbstractDownloader.ProgressImageResult) input;

        return new AbstractDownloader.DownloadResult(result.state);
    }
}
