/*
 * A consumer bound to one SettableFuture: it passes each Throwable it receives, together with that
 * future, to DownloadMakeupHandle.onTaskError.
 */
package app.download;

import com.google.common.util.concurrent.SettableFuture;
import util.function.IoConsumer;

final class ThrowableConsumer implements IoConsumer {
    private final SettableFuture subject;

    private ThrowableConsumer(SettableFuture task) {
        subject = task;
    }

    public static IoConsumer create(SettableFuture task) {
        return new ThrowableConsumer(task);
    }

    @Override
    public void consume(Object obj) {
        MakeupDownloader.DownloadMakeupHandle.onTaskError(subject, (Throwable) obj);
    }
}
