/*
 * Emits the parsed network result through RequestDelayOneSuccessHandler's emitter, which completes
 * the Single built by NetworkSubscriber.
 */
package app.prefs;

import io.reactivex.functions.Consumer;

class DelayOneSuccessForwarder implements Consumer {

    final RequestDelayOneSuccessHandler parent;

    DelayOneSuccessForwarder(RequestDelayOneSuccessHandler parent) {
        this.parent = parent;
    }

    @Override
    public void accept(Object t) {
        parent.emitter.onSuccess(t);
    }

}
