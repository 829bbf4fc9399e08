package app.prefs;

import util.function.f_2;

class DelayOneErrorForwarder implements f_2<Throwable> {

    final RequestDelayOneSuccessHandler parent;

    DelayOneErrorForwarder(RequestDelayOneSuccessHandler parent) {
        this.parent = parent;
    }

    @Override
    public void a(Throwable t) {
        // A parse failure reaches the same emitter as a network failure would.
        parent.emitter.b(t);
    }

}
