/*
 * A Guava function bound to one DownloadMakeupHandle: it hands an incoming ChainableFuture to that
 * handle's postProcess and returns the result, letting a future chain call back into the handle.
 */
package app.download;

import app.concurrent.ChainableFuture;
import com.google.common.base.Function;

final class DownloadFunction implements Function {
    private final MakeupDownloader.DownloadMakeupHandle owner;

    private DownloadFunction(MakeupDownloader.DownloadMakeupHandle handle) {
        owner = handle;
    }

    public static Function create(MakeupDownloader.DownloadMakeupHandle handle) {
        return new DownloadFunction(handle);
    }

    @Override
    public Object apply(Object obj) {
        return owner.postProcess((ChainableFuture) obj);
    }
}
