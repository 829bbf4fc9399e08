package app.download;

import com.renvivel.thirdparty.com.google.common.util.concurrent.e_2;
import util.function.IoConsumer;

/**
 * Error callback. The input must be a Throwable; it is passed with the captured task to
 * onListError.
 */
final class ErrorConsumer implements IoConsumer {
    private final e_2 subject;

    private ErrorConsumer(e_2 task) {
        subject = task;
    }

    public static IoConsumer create(e_2 task) {
        return new ErrorConsumer(task);
    }

    @Override
    public void consume(Object obj) {
        MakeupDownloader.DownloadMakeupHandle.onListError(subject, (Throwable) obj);
    }
}
