/*
 * Handles a successful network fallback. After logging, it runs parse inside Single.fromCallable,
 * so an exception from parse becomes an error event, and then forwards either the parsed result or
 * that error to the emitter. No scheduler is given, so parsing runs on the thread that delivers
 * the network result, which NetworkSubscriber sets to io.
 */
package app.prefs;

import io.reactivex.functions.Consumer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

class RequestDelayOneSuccessHandler implements Consumer {

    final NetworkSubscriber parent;
    final SingleEmitter emitter;

    RequestDelayOneSuccessHandler(NetworkSubscriber parent, SingleEmitter emitter) {
        this.parent = parent;
        this.emitter = emitter;
    }

    @Override
    public void accept(Object t) {
        Logger.log("CacheStrategies", "requestDelayOne, onErrorResumeNext, network success. handler:" + parent.mapper.entry);
        Single.fromCallable(new SuccessCallable(this, t))
                .subscribe(new DelayOneSuccessForwarder(this), new DelayOneErrorForwarder(this));
    }

}
