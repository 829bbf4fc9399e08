/*
 * A Guava function bound to one DownloadMakeupHandle: it passes an incoming ChainableFuture to
 * that handle's postProcess and returns what postProcess yields, so a future chain can call back
 * into the handle.
 */
package app.download;

import app.concurrent.ChainableFuture;
import com.google.common.base.Function;

final class ComponentFunction implements Function {
    private final MakeupDownloader.DownloadMakeupHandle owner;

    private ComponentFunction(MakeupDownloader.DownloadMakeupHandle handle) {
        owner = handle;
    }

    public static Function create(MakeupDownloader.DownloadMakeupHandle handle) {
        return new ComponentFunction(handle);
    }

    @Override
    public Object apply(Object obj) {
        return owner.postProcess((ChainableFuture) obj);
    }
}
