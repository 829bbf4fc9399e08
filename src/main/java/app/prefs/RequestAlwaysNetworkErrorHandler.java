/*
 * The error consumer for the always-network request. It logs the failure together with the owner's
 * source and forwards the throwable to its emitter, ending the created Single with that error.
 * Each handler is bound to the emitter of the one subscription that created it.
 */
package app.prefs;

import io.reactivex.functions.Consumer;
import io.reactivex.SingleEmitter;

class RequestAlwaysNetworkErrorHandler implements Consumer<Throwable> {

    final AlwaysNetworkOnSubscribe owner;
    final SingleEmitter emitter;

    RequestAlwaysNetworkErrorHandler(AlwaysNetworkOnSubscribe owner, SingleEmitter emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void accept(Throwable t) {
        Logger.log("CacheStrategies", "requestAlwaysNetwork, onErrorResumeNext, network error, handler:" + owner.source);
        emitter.onError(t);
    }

}
