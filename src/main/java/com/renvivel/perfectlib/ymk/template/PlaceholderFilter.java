package com.renvivel.perfectlib.ymk.template;

import io.reactivex.functions.Predicate;
import makeup.pattern.MakeupData;

/**
 * Lets through every effect but the placeholder instance that stands for one that couldn't be
 * loaded.
 */
final class PlaceholderFilter implements Predicate<Object> {
    private final MakeupData.LookEffect placeholder;

    PlaceholderFilter(MakeupData.LookEffect placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public boolean test(Object effect) {
        return effect != placeholder;
    }
}
