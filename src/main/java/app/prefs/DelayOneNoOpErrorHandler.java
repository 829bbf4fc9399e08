package app.prefs;

import util.function.f_2;

class DelayOneNoOpErrorHandler implements f_2<Throwable> {

    final DelayOneExpiryHandler parent;

    DelayOneNoOpErrorHandler(DelayOneExpiryHandler parent) {
        this.parent = parent;
    }

    /**
     * A failed background refresh is not reported anywhere.
     */
    @Override
    public void a(Throwable t) {
        // errors are ignored
    }

}
