package app.download;

import com.renvivel.thirdparty.com.google.common.util.concurrent.d0_2;
import com.renvivel.thirdparty.com.google.common.util.concurrent.q_2;

import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;

/*package*/ final class FutureFunction implements q_2 {

    private static final FutureFunction INSTANCE = new FutureFunction();

    private FutureFunction() {
    }

    public static q_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public d0_2 a(Object input) {
        // Each MakeupRecord starts its own download; any other input type fails the cast.
        return MakeupDownloader.DownloadMakeupHandle.downloadMakeup((MakeupRecord) input);
    }
}
