package app.prefs;

import tk.a_2;
import wj.n_2;
import wj.p_2;

class NetworkSubscriber implements p_2 {

    final FallbackMapper mapper;

    NetworkSubscriber(FallbackMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public void a(n_2 emitter) {
        // Success and error are both routed to the delay-one handlers, and each is bound to this
        // emitter.
        mapper.source.n(a_2.c())
                .r(
                        new RequestDelayOneSuccessHandler(this, emitter),
                        new RequestDelayOneErrorHandler(this, emitter));
    }

}
