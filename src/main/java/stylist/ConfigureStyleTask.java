/*
 * Runs one style-configuration pass. It registers a listener that settles `future` when the
 * beautifier manager starts this request's setting, then applies the effects through
 * Stylist.runFeatures inside a trace section. Next it asks BeautifierEditCenter to prepare and
 * configure the looks, and hands the resulting Observable to `completion`. If applying the effects
 * throws, `future` fails instead.
 */
package stylist;

import com.google.common.util.concurrent.SettableFuture;
import makeup.BeautifierEditCenter;
import io.reactivex.Observable;
import trace.Tracer;

final class ConfigureStyleTask implements Runnable {
    final Stylist.StylistRequest request;
    final SettableFuture future;
    final Iterable effects;
    final Stylist.StylistException failure;
    final SettableFuture completion;

    ConfigureStyleTask(Stylist.StylistRequest request, SettableFuture future, Iterable effects, Stylist.StylistException failure, SettableFuture completion) {
        this.request = request;
        this.future = future;
        this.effects = effects;
        this.failure = failure;
        this.completion = completion;
    }

    @Override
    public void run() {
        BeautifierManager beautifierManager = BeautifierManager.getInstance();
        EffectApplyListener listener = new EffectApplyListener(this, beautifierManager);
        // The listener is added before any work, so a start event for this setting can reach it
        // while the effects run.
        beautifierManager.addListener(listener);
        try {
            Tracer.Section traceSection = Tracer.begin("Stylist", "Stylist::configureStyle");
            Stylist.runFeatures(this.effects, this.request, failure);
            traceSection.close();
        } catch (Throwable throwable) {
            // The listener is removed before `future` gets the exception, so a later start event
            // cannot also try to settle it.
            beautifierManager.removeListener(listener);
            this.future.setException(this.failure.initCause(throwable));
            return;
        }
        BeautifierEditCenter.getInstance().prepareLooks(this.request.setting.getHandle());
        Tracer.Section traceSection = Tracer.begin("Stylist", "BeautifierEditCenter.getInstance().configLooks(BeautifierTaskInfo)");
        Observable<Integer> beautifierTask = BeautifierEditCenter.getInstance().configLooks(this.request.setting);
        traceSection.close();
        // `completion` receives the Observable itself, not its emitted value; `future` is settled
        // separately by the listener.
        this.completion.set(beautifierTask);
    }
}
