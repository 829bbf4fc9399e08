package app.prefs;

import util.function.f_2;
import wj.n_2;

class RequestDelayOneErrorHandler implements f_2<Throwable> {

    final NetworkSubscriber parent;
    final n_2 emitter;

    RequestDelayOneErrorHandler(NetworkSubscriber parent, n_2 emitter) {
        this.parent = parent;
        this.emitter = emitter;
    }

    @Override
    public void a(Throwable t) {
        // A network failure is logged and then passed to the emitter unchanged.
        Logger.log("CacheStrategies", "requestDelayOne, onErrorResumeNext, network error, handler:" + parent.mapper.entry);
        emitter.b(t);
    }

}
