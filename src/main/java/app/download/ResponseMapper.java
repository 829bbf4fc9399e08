package app.download;

import com.renvivel.perfectlib.internal.DownloadCancelable;

import app.mapping.Mapper;

/*package*/ final class ResponseMapper implements Mapper {

    private static final ResponseMapper INSTANCE = new ResponseMapper();

    private ResponseMapper() {
    }

    public static Mapper getInstance() {
        return INSTANCE;
    }

    /**
     * Input must be a DownloadMakeupHandle; any other type fails with ClassCastException.
     */
    @Override
    public Object apply(Object in) {
        return DownloadCancelable.toDisposable((MakeupDownloader.DownloadMakeupHandle) in);
    }
}
