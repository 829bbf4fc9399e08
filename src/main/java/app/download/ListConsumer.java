package app.download;

import java.util.List;

import com.renvivel.thirdparty.com.google.common.util.concurrent.e_2;
import util.function.IoConsumer;

/**
 * Success callback. The input must be a List; it is passed with the captured task to onListResult.
 */
final class ListConsumer implements IoConsumer {
    private final e_2 subject;

    private ListConsumer(e_2 task) {
        subject = task;
    }

    public static IoConsumer create(e_2 task) {
        return new ListConsumer(task);
    }

    @Override
    public void consume(Object obj) {
        MakeupDownloader.DownloadMakeupHandle.onListResult(subject, (List) obj);
    }
}
