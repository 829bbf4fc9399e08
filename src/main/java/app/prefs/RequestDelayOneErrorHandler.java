/*
 * Runs when the network fallback fails. It logs the entry and ends the created Single with the
 * network error. The throwable that FallbackMapper received is not part of what gets reported.
 */
package app.prefs;

import io.reactivex.functions.Consumer;
import io.reactivex.SingleEmitter;

class RequestDelayOneErrorHandler implements Consumer<Throwable> {

    final NetworkSubscriber parent;
    final SingleEmitter emitter;

    RequestDelayOneErrorHandler(NetworkSubscriber parent, SingleEmitter emitter) {
        this.parent = parent;
        this.emitter = emitter;
    }

    @Override
    public void accept(Throwable t) {
        Logger.log("CacheStrategies", "requestDelayOne, onErrorResumeNext, network error, handler:" + parent.mapper.entry);
        emitter.onError(t);
    }

}
