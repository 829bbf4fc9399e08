/*
 * A Guava function that passes a MakeupRecord.Item to DownloadMakeupHandle.handleMakeupItem along
 * with the handle captured at creation, so every item in a chain is handled against that same
 * handle.
 */
package app.download;

import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;
import com.google.common.base.Function;

final class MakeupFunction implements Function {
    private final MakeupDownloader.DownloadMakeupHandle owner;

    private MakeupFunction(MakeupDownloader.DownloadMakeupHandle handle) {
        owner = handle;
    }

    public static Function create(MakeupDownloader.DownloadMakeupHandle handle) {
        return new MakeupFunction(handle);
    }

    @Override
    public Object apply(Object obj) {
        return MakeupDownloader.DownloadMakeupHandle.handleMakeupItem(owner, (MakeupRecord.Item) obj);
    }
}
