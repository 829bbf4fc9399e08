/*
 * Turns one AssetEntry into a running download for IdSystemDataHelper.downloadComponents. It
 * builds a Downloader on the shared client, registers it with the cancelable and returns the
 * result of starting it.
 */
package app.download;

import java.util.Collections;

import app.download2.Downloader;
import app.download2.NetworkTaskManager.Priority;
import app.prefs.Logger;
import com.renvivel.perfectlib.internal.DownloadCancelable;
import util.function.ThrowingFunction;

final class DownloadHandleFunction implements ThrowingFunction {
    private final DownloadCancelable subject;
    private final Priority callback;
    private final String guid;
    private final int index;

    private DownloadHandleFunction(DownloadCancelable cancelable, String from, Priority priority, int index) {
        subject = cancelable;
        guid = from;
        callback = priority;
        this.index = index;
    }

    public static ThrowingFunction create(DownloadCancelable cancelable, String from, Priority priority, int index) {
        return new DownloadHandleFunction(cancelable, from, priority, index);
    }

    @Override
    public Object map(Object obj) {
        AssetEntry entry = (AssetEntry) obj;
        // Checked before anything is built, so a canceled batch starts no further downloads.
        subject.throwIfCanceled();
        Downloader downloadHandle = AssetEntry.createDownloadRequest(guid, entry, callback).build(Singletons.getSharedClient());
        // The downloader is registered before it starts, so a later cancel can dispose it while it
        // is in flight.
        subject.addDisposableList(Collections.singletonList(DownloadCancelable.toDisposable(downloadHandle)));
        Logger.info("IdSystemDataHelper", "[#" + index + "] #getDownloadImageObservable(); DownloadHandle#startDownload()");
        // guid is the source value that the caller passed as from.
        return downloadHandle.startDownload(null);
    }
}
