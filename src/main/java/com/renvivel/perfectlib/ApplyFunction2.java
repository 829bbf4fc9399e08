package com.renvivel.perfectlib;

/**
 * Captures six arguments at creation and adds the mapped value as the seventh when forwarding to
 * PhotoMakeupInternal.access$6800.
 */
final class ApplyFunction2 implements Functions.ThrowingFunction {

    private final PhotoMakeupInternal owner;
    private final int index;
    private final MakeupApplier.ApplyRequest request;
    private final boolean flag;
    private final Request2.MakeupState config;
    private final PhotoMakeup.ApplyCallback callback;

    private ApplyFunction2(PhotoMakeupInternal _owner, int _index, MakeupApplier.ApplyRequest _request, boolean _flag, Request2.MakeupState _config, PhotoMakeup.ApplyCallback _callback) {
        owner = _owner;
        index = _index;
        request = _request;
        flag = _flag;
        config = _config;
        callback = _callback;
    }

    public static Functions.ThrowingFunction create(PhotoMakeupInternal _owner, int _index, MakeupApplier.ApplyRequest _request, boolean _flag, Request2.MakeupState _config, PhotoMakeup.ApplyCallback _callback) {
        return new ApplyFunction2(_owner, _index, _request, _flag, _config, _callback);
    }

    @Override
    public Object map(Object _object) {
        // The input is passed uncast, so any type reaches the target. index and flag are primitive
        // copies taken at creation.
        return PhotoMakeupInternal.access$6800(owner, index, request, flag, config, callback, _object);
    }

}
