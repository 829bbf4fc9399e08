package app.download;

import app.concurrent.ChainableFuture;
import mapping.Mapper;

/**
 * Passes each ChainableFuture through the owner's postProcess and returns that result unchanged.
 */
final class ComponentFunction implements Mapper {
    private final MakeupDownloader.DownloadMakeupHandle owner;

    private ComponentFunction(MakeupDownloader.DownloadMakeupHandle handle) {
        owner = handle;
    }

    public static Mapper create(MakeupDownloader.DownloadMakeupHandle handle) {
        return new ComponentFunction(handle);
    }

    @Override
    public Object apply(Object obj) {
        return owner.postProcess((ChainableFuture) obj);
    }
}
