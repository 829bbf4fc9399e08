/*
 * A consumer bound to one SettableFuture: it hands each DomainConfig it receives, together with
 * that future, to InitHandler.onDomainConfig.
 */
package app.download;

import app.net.response.DomainConfig;
import com.google.common.util.concurrent.SettableFuture;
import util.function.IoConsumer;

final class ResultConsumer implements IoConsumer {
    private final SettableFuture subject;

    private ResultConsumer(SettableFuture task) {
        subject = task;
    }

    public static IoConsumer create(SettableFuture task) {
        return new ResultConsumer(task);
    }

    @Override
    public void consume(Object obj) {
        InitHandler.onDomainConfig(subject, (DomainConfig) obj);
    }
}
