/*
 * RxJava Predicate that tests each Long against a captured Set through TagHandler.access$5300; the
 * set is held by reference, not copied.
 */
package com.renvivel.perfectlib;

import java.util.Set;
import io.reactivex.functions.Predicate;

final class LongSetPredicate implements Predicate {
    private final Set set;

    private LongSetPredicate(Set set) {
        this.set = set;
    }

    public static Predicate create(Set set) {
        return new LongSetPredicate(set);
    }

    @Override
    public boolean test(Object obj) {
        return TagHandler.access$5300(this.set, (Long) obj);
    }
}
