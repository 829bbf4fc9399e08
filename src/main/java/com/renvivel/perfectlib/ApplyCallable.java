/*
 * Captures an owner, a makeup state, a beautifier setting and an apply callback so that
 * PhotoMakeupInternal.access$7500 can run later with them, when something executes this Callable.
 * The constructor is private, so create() is the only way to build one.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;
import app.makeup.state.MakeupState;
import stylist.BeautifierSetting;

final class ApplyCallable implements Callable {

    private final PhotoMakeupInternal owner;
    private final MakeupState request;
    private final BeautifierSetting handler;
    private final PhotoMakeup.ApplyCallback callback;

    private ApplyCallable(PhotoMakeupInternal _owner, MakeupState _request, BeautifierSetting _handler, PhotoMakeup.ApplyCallback _callback) {
        owner = _owner;
        request = _request;
        handler = _handler;
        callback = _callback;
    }

    public static Callable create(PhotoMakeupInternal _owner, MakeupState _request, BeautifierSetting _handler, PhotoMakeup.ApplyCallback _callback) {
        return new ApplyCallable(_owner, _request, _handler, _callback);
    }

    @Override
    public Object call() {
        // Returns whatever access$7500 returns; nothing is cached, so each call() repeats the work
        // with the same captured values.
        return PhotoMakeupInternal.access$7500(owner, request, handler, callback);
    }

}
