package com.renvivel.perfectlib;

final class ProgressSubscriber extends FutureCallbacks.LoggingFutureCallback<Streams.Flow<Integer>> {
    final PhotoMakeup.ApplyCallback callback;
    final CancellationGroups.HandleGroup subscriptionHolder;

    ProgressSubscriber(PhotoMakeup.ApplyCallback callback, CancellationGroups.HandleGroup subscriptionHolder) {
        this.callback = callback;
        this.subscriptionHolder = subscriptionHolder;
    }

    // Converts a percentage (0-100) to the callback's 0-1 progress range.
    static void reportProgress(PhotoMakeup.ApplyCallback callback, Integer progress) {
        // For example, 25 becomes 0.25. A null progress throws on unboxing.
        callback.progress(progress.intValue() / 100.0);
    }

    @Override
    public void onSuccess(Streams.Flow<Integer> result) {
        // The flow is observed on the main thread, so callback progress runs there.
        Cancellation.Handle consumerSubscription = result.observeOn(SchedulerProviders.MainThread.scheduler()).subscribe(ProgressUpdateConsumer.createProgressUpdateConsumer(callback), ErrorHandling.ErrorConsumers.onErrorConsumer);
        // The handle is kept in the group, so cancelling the group also ends the progress updates.
        subscriptionHolder.add(consumerSubscription);
    }
}
