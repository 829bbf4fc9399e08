/*
 * Error consumer bound to a GenericTag and a tag string; each Throwable it receives is passed,
 * with both, to a TagHandler static helper.
 */
package com.renvivel.perfectlib;

import tag.db.GenericTag;
import util.function.IoConsumer;

final class TagErrorConsumer2 implements IoConsumer {
    private final GenericTag database;
    private final String tag;

    private TagErrorConsumer2(GenericTag database, String tag) {
        this.database = database;
        this.tag = tag;
    }

    /**
     * A new consumer is needed per tag, since the tag string is fixed at creation.
     */
    public static IoConsumer create(GenericTag database, String tag) {
        return new TagErrorConsumer2(database, tag);
    }

    @Override
    public void consume(Object instance) {
        TagHandler.access$4500(database, tag, (Throwable) instance);
    }
}
