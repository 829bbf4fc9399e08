package app.download;

import app.net.response.DomainConfig;
import com.renvivel.thirdparty.com.google.common.util.concurrent.e_2;
import util.function.IoConsumer;

/**
 * Success callback. The received DomainConfig is passed with the captured task to
 * InitHandler.onDomainConfig.
 */
final class ResultConsumer implements IoConsumer {
    private final e_2 subject;

    private ResultConsumer(e_2 task) {
        subject = task;
    }

    public static IoConsumer create(e_2 task) {
        return new ResultConsumer(task);
    }

    @Override
    public void consume(Object obj) {
        InitHandler.onDomainConfig(subject, (DomainConfig) obj);
    }
}
