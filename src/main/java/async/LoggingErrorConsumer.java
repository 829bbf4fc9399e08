/*
 * Logs each received error under the ErrorConsumers tag and does not rethrow it.
 */
package async;

import app.prefs.Logger;
import util.function.IoConsumer;

final class LoggingErrorConsumer implements IoConsumer<Throwable> {

    @Override
    public void consume(Throwable error) {
        Logger.error("ErrorConsumers", "onError", error);
    }
}
