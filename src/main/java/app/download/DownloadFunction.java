package app.download;

import app.concurrent.ChainableFuture;
import mapping.Mapper;

/**
 * Passes each ChainableFuture through the owner's postProcess and returns that result unchanged.
 */
final class DownloadFunction implements Mapper {
    private final MakeupDownloader.DownloadMakeupHandle owner;

    private DownloadFunction(MakeupDownloader.DownloadMakeupHandle handle) {
        owner = handle;
    }

    public static Mapper create(MakeupDownloader.DownloadMakeupHandle handle) {
        return new DownloadFunction(handle);
    }

    @Override
    public Object apply(Object obj) {
        return owner.postProcess((ChainableFuture) obj);
    }
}
