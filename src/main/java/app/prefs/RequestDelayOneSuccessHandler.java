package app.prefs;

import util.function.f_2;
import wj.m_2;
import wj.n_2;

class RequestDelayOneSuccessHandler implements f_2 {

    final NetworkSubscriber parent;
    final n_2 emitter;

    RequestDelayOneSuccessHandler(NetworkSubscriber parent, n_2 emitter) {
        this.parent = parent;
        this.emitter = emitter;
    }

    @Override
    public void a(Object t) {
        Logger.log("CacheStrategies", "requestDelayOne, onErrorResumeNext, network success. handler:" + parent.mapper.entry);
        // Parsing runs inside SuccessCallable, and either the parsed value or the parse error is
        // forwarded to the same emitter.
        m_2.E(new SuccessCallable(this, t))
                .r(new DelayOneSuccessForwarder(this), new DelayOneErrorForwarder(this));
    }

}
