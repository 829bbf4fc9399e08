/*
 * A consumer bound to one SettableFuture: it passes each list it receives, together with that
 * future, to DownloadMakeupHandle.onListResult.
 */
package app.download;

import java.util.List;

import com.google.common.util.concurrent.SettableFuture;
import util.function.IoConsumer;

final class ListConsumer implements IoConsumer {
    private final SettableFuture subject;

    private ListConsumer(SettableFuture task) {
        subject = task;
    }

    public static IoConsumer create(SettableFuture task) {
        return new ListConsumer(task);
    }

    @Override
    public void consume(Object obj) {
        MakeupDownloader.DownloadMakeupHandle.onListResult(subject, (List) obj);
    }
}
