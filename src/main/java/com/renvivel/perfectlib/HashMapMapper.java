/*
 * Mapping function bound to one ContentPreloader; each HashMap input is passed with the preloader
 * to ContentPreloader.access$8000, and that call's value is returned.
 */
package com.renvivel.perfectlib;

import java.util.HashMap;
import util.function.ThrowingFunction;

final class HashMapMapper implements ThrowingFunction {
    private final ContentPreloader preloader;

    private HashMapMapper(final ContentPreloader preloader) {
        this.preloader = preloader;
    }

    public static ThrowingFunction create(ContentPreloader preloader) {
        return new HashMapMapper(preloader);
    }

    @Override
    public Object map(final Object input) {
        return ContentPreloader.access$8000(this.preloader, (HashMap) input);
    }
}
