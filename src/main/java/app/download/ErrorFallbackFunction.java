/*
 * A Guava function that maps a Throwable to the value returned by
 * DownloadMakeupHandle.fallbackOnError for the handle captured at creation, turning an error in a
 * chain into a value.
 */
package app.download;

import com.google.common.base.Function;

final class ErrorFallbackFunction implements Function {
    private final MakeupDownloader.DownloadMakeupHandle owner;

    private ErrorFallbackFunction(MakeupDownloader.DownloadMakeupHandle owner) {
        this.owner = owner;
    }

    public static Function create(MakeupDownloader.DownloadMakeupHandle owner) {
        return new ErrorFallbackFunction(owner);
    }

    @Override
    public Object apply(Object obj) {
        return MakeupDownloader.DownloadMakeupHandle.fallbackOnError(owner, (Throwable) obj);
    }
}
