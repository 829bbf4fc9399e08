/*
 * Mapping step for a ThrowingFunction pipeline: each value passed to map() is forwarded, with six
 * values captured at creation, to PhotoMakeupInternal.access$6800, and that call's result becomes
 * the mapped value.
 */
package com.renvivel.perfectlib;

import app.makeup.state.MakeupState;
import util.function.ThrowingFunction;

final class ApplyFunction2 implements ThrowingFunction {

    private final PhotoMakeupInternal owner;
    private final int index;
    private final MakeupApplier.ApplyRequest request;
    private final boolean flag;
    private final MakeupState config;
    private final PhotoMakeup.ApplyCallback callback;

    private ApplyFunction2(PhotoMakeupInternal _owner, int _index, MakeupApplier.ApplyRequest _request, boolean _flag, MakeupState _config, PhotoMakeup.ApplyCallback _callback) {
        owner = _owner;
        index = _index;
        request = _request;
        flag = _flag;
        config = _config;
        callback = _callback;
    }

    public static ThrowingFunction create(PhotoMakeupInternal _owner, int _index, MakeupApplier.ApplyRequest _request, boolean _flag, MakeupState _config, PhotoMakeup.ApplyCallback _callback) {
        return new ApplyFunction2(_owner, _index, _request, _flag, _config, _callback);
    }

    @Override
    public Object map(Object _object) {
        // The incoming object is passed last and uncast, so its type is checked, if at all, only
        // inside access$6800. The fields are final, so every map() on one instance reuses the same
        // index, request, flag, state and callback.
        return PhotoMakeupInternal.access$6800(owner, index, request, flag, config, callback, _object);
    }

}
