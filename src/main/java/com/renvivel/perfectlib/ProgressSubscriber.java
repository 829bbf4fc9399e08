/*
 * Once a future yields an Observable of integer percentages, this code subscribes to it on the
 * Android main thread and feeds each value to a PhotoMakeup.ApplyCallback as a 0 to 1 fraction.
 */
package com.renvivel.perfectlib;

import async.ErrorConsumers;
import app.concurrent.LoggingFutureCallback;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

final class ProgressSubscriber extends LoggingFutureCallback<Observable<Integer>> {
    final PhotoMakeup.ApplyCallback callback;
    final CompositeDisposable subscriptionHolder;

    ProgressSubscriber(PhotoMakeup.ApplyCallback callback, CompositeDisposable subscriptionHolder) {
        this.callback = callback;
        this.subscriptionHolder = subscriptionHolder;
    }

    // Converts a percentage (0-100) to the callback's 0-1 progress range.
    static void reportProgress(PhotoMakeup.ApplyCallback callback, Integer progress) {
        // Dividing by 100.0 keeps the fraction: 37 gives 0.37, whereas dividing by the int 100
        // would give 0.
        callback.progress(progress.intValue() / 100.0);
    }

    /** reportProgress, the name ApplyIntConsumer calls. */
    static void notifyProgress(PhotoMakeup.ApplyCallback callback, Integer progress) {
        reportProgress(callback, progress);
    }

    @Override
    public void onSuccess(Observable<Integer> result) {
        // Errors go to ErrorConsumers.onErrorConsumer, not to the callback. The subscription is
        // stored in the shared CompositeDisposable, so disposing that holder stops further
        // progress calls.
        Disposable consumerSubscription = result.observeOn(AndroidSchedulers.mainThread()).subscribe(ApplyIntConsumer.create(callback), ErrorConsumers.onErrorConsumer);
        subscriptionHolder.add(consumerSubscription);
    }
}
