/*
 * Callable that captures a TagType and a String and, on call, returns TagHandler.queryTagRelations
 * for them, deferring the query.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class TagCallable2 implements Callable {
    private final TagType type;
    private final String text;

    private TagCallable2(TagType type, String text) {
        this.type = type;
        this.text = text;
    }

    public static Callable create(TagType type, String text) {
        return new TagCallable2(type, text);
    }

    @Override
    public Object call() {
        return TagHandler.queryTagRelations(this.type, this.text);
    }
}
