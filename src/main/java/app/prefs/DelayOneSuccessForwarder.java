package app.prefs;

import util.function.f_2;

class DelayOneSuccessForwarder implements f_2 {

    final RequestDelayOneSuccessHandler parent;

    DelayOneSuccessForwarder(RequestDelayOneSuccessHandler parent) {
        this.parent = parent;
    }

    @Override
    public void a(Object t) {
        // Hands the parsed value to the emitter that is waiting on the fallback request.
        parent.emitter.a(t);
    }

}
