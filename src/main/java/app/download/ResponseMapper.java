/*
 * Stateless Guava Function, shared as one instance, that wraps a DownloadMakeupHandle as a
 * Disposable through DownloadCancelable.toDisposable, so a download can be canceled like other
 * disposables.
 */
package app.download;

import com.renvivel.perfectlib.internal.DownloadCancelable;

import com.google.common.base.Function;

/*package*/ final class ResponseMapper implements Function {

    private static final ResponseMapper INSTANCE = new ResponseMapper();

    private ResponseMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object in) {
        return DownloadCancelable.toDisposable((MakeupDownloader.DownloadMakeupHandle) in);
    }
}
