package app.prefs;

import util.function.f_2;
import wj.n_2;

class RequestAlwaysNetworkErrorHandler implements f_2<Throwable> {

    final AlwaysNetworkOnSubscribe owner;
    final n_2 emitter;

    RequestAlwaysNetworkErrorHandler(AlwaysNetworkOnSubscribe owner, n_2 emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void a(Throwable t) {
        // The error is logged and then passed on to the emitter unchanged.
        Logger.log("CacheStrategies", "requestAlwaysNetwork, onErrorResumeNext, network error, handler:" + owner.source);
        emitter.b(t);
    }

}
