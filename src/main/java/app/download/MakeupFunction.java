package app.download;

import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;
import mapping.Mapper;

/**
 * Passes each MakeupRecord.Item, together with the owning handle, to handleMakeupItem and returns
 * its result.
 */
final class MakeupFunction implements Mapper {
    private final MakeupDownloader.DownloadMakeupHandle owner;

    private MakeupFunction(MakeupDownloader.DownloadMakeupHandle handle) {
        owner = handle;
    }

    public static Mapper create(MakeupDownloader.DownloadMakeupHandle handle) {
        return new MakeupFunction(handle);
    }

    @Override
    public Object apply(Object obj) {
        return MakeupDownloader.DownloadMakeupHandle.handleMakeupItem(owner, (MakeupRecord.Item) obj);
    }
}
