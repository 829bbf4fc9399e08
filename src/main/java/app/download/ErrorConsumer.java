/*
 * A consumer tied to one SettableFuture: it forwards each error it receives, together with that
 * future, to DownloadMakeupHandle.onListError.
 */
package app.download;

import com.google.common.util.concurrent.SettableFuture;
import util.function.IoConsumer;

final class ErrorConsumer implements IoConsumer {
    private final SettableFuture subject;

    private ErrorConsumer(SettableFuture task) {
        subject = task;
    }

    public static IoConsumer create(SettableFuture task) {
        return new ErrorConsumer(task);
    }

    @Override
    public void consume(Object obj) {
        MakeupDownloader.DownloadMakeupHandle.onListError(subject, (Throwable) obj);
    }
}
