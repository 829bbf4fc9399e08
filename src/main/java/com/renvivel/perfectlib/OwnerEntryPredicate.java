/*
 * A Filter whose matches() casts the input to ColorTag and returns ApplyRecorder.isMatchingEntry
 * for it, checked against the ApplyRecorder captured at creation.
 */
package com.renvivel.perfectlib;

import util.function.Filter;

final class OwnerEntryPredicate implements Filter {
    private final ApplyRecorder owner;

    private OwnerEntryPredicate(ApplyRecorder owner) {
        this.owner = owner;
    }

    public static Filter create(ApplyRecorder owner) {
        return new OwnerEntryPredicate(owner);
    }

    @Override
    public boolean matches(Object o) {
        return ApplyRecorder.isMatchingEntry(owner, (ApplyRecorder.SkuInfo2.ColorTag) o);
    }
}
