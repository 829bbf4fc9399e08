/*
 * Wraps a CompositeDisposable so its disposal can be passed along as an IoJsonAction and run
 * later.
 */
package com.renvivel.perfectlib;

import io.reactivex.disposables.CompositeDisposable;
import util.function.IoJsonAction;

/**
 * Action that disposes the captured session's subscriptions when performed.
 */
final class TaskRunnable implements IoJsonAction {
    private final CompositeDisposable disposables;

    private TaskRunnable(CompositeDisposable disposables) {
        this.disposables = disposables;
    }

    public static IoJsonAction create(CompositeDisposable disposables) {
        return new TaskRunnable(disposables);
    }

    @Override
    public void perform() {
        // Once disposed, the CompositeDisposable also disposes any subscription added to it
        // afterwards.
        disposables.dispose();
    }
}
