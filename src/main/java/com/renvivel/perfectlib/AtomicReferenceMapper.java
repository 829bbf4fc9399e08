/*
 * Adapts values for an RxJava stream: each incoming BeautifierSetting is handed, together with the
 * owner and AtomicReference fixed at construction, to PhotoMakeupInternal.access$8100, and
 * whatever that returns becomes the mapped result.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicReference;
import stylist.BeautifierSetting;
import io.reactivex.functions.Function;

final class AtomicReferenceMapper implements Function {
    private final PhotoMakeupInternal owner;
    private final AtomicReference reference;

    private AtomicReferenceMapper(PhotoMakeupInternal owner, AtomicReference reference) {
        this.owner = owner;
        this.reference = reference;
    }

    public static Function create(PhotoMakeupInternal owner, AtomicReference reference) {
        return new AtomicReferenceMapper(owner, reference);
    }

    @Override
    public Object apply(Object value) {
        // Throws ClassCastException if the stream emits anything other than a BeautifierSetting.
        return PhotoMakeupInternal.access$8100(owner, reference, (BeautifierSetting) value);
    }
}
