/*
 * RxJava Function that casts each input to MakeupRecord and returns the result of
 * ApplyRecorder.access$8300 for the ApplyRecorder captured by create.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;
import io.reactivex.functions.Function;

final class MakeupFunction2 implements Function {

    private final ApplyRecorder target;

    private MakeupFunction2(final ApplyRecorder target) {
        this.target = target;
    }

    @Override
    public Object apply(final Object input) {
        return ApplyRecorder.access$8300(target, (MakeupRecord)input);
    }

    public static Function create(final ApplyRecorder target) {
        return new MakeupFunction2(target);
    }
}
