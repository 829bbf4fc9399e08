/*
 * Passes an error from the parse step in RequestDelayOneSuccessHandler straight to that handler's
 * emitter, so the created Single ends with that error.
 */
package app.prefs;

import io.reactivex.functions.Consumer;

class DelayOneErrorForwarder implements Consumer<Throwable> {

    final RequestDelayOneSuccessHandler parent;

    DelayOneErrorForwarder(RequestDelayOneSuccessHandler parent) {
        this.parent = parent;
    }

    @Override
    public void accept(Throwable t) {
        parent.emitter.onError(t);
    }

}
