/*
 * The error consumer for the background refresh; supplying it stops RxJava from reporting the
 * error as not implemented.
 */
package app.prefs;

import io.reactivex.functions.Consumer;

class DelayOneNoOpErrorHandler implements Consumer<Throwable> {

    final DelayOneExpiryHandler parent;

    DelayOneNoOpErrorHandler(DelayOneExpiryHandler parent) {
        this.parent = parent;
    }

    @Override
    public void accept(Throwable t) {
        // errors are ignored
    }

}
