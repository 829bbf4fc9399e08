/*
 * Stateless Guava AsyncFunction, shared as one instance, that turns a MakeupRecord into the future
 * returned by DownloadMakeupHandle.downloadMakeup.
 */
package app.download;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.AsyncFunction;

import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;

/*package*/ final class FutureFunction implements AsyncFunction {

    private static final FutureFunction INSTANCE = new FutureFunction();

    private FutureFunction() {
    }

    public static AsyncFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public ListenableFuture apply(Object input) {
        // Any input that is not a MakeupRecord fails here with a ClassCastException.
        return MakeupDownloader.DownloadMakeupHandle.downloadMakeup((MakeupRecord) input);
    }
}
