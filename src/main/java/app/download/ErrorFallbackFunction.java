package app.download;

import mapping.Mapper;

/**
 * Maps a Throwable to whatever fallbackOnError returns for this handle. Input of any other type
 * fails the cast.
 */
final class ErrorFallbackFunction implements Mapper {
    private final MakeupDownloader.DownloadMakeupHandle owner;

    private ErrorFallbackFunction(MakeupDownloader.DownloadMakeupHandle owner) {
        this.owner = owner;
    }

    public static Mapper create(MakeupDownloader.DownloadMakeupHandle owner) {
        return new ErrorFallbackFunction(owner);
    }

    @Override
    public Object apply(Object obj) {
        return MakeupDownloader.DownloadMakeupHandle.fallbackOnError(owner, (Throwable) obj);
    }
}
