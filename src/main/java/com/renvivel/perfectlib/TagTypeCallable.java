/*
 * Callable that returns TagHandler.loadTagType for the TagType captured at creation, so the load
 * can run later or on another thread.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class TagTypeCallable implements Callable {
    private final TagType type;

    private TagTypeCallable(TagType type) {
        this.type = type;
    }

    public static Callable createTagTypeCallable(TagType type) {
        return new TagTypeCallable(type);
    }

    @Override
    public Object call() {
        return TagHandler.loadTagType(type);
    }
}
