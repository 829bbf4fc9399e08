package com.renvivel.perfectlib;

/**
 * Reports each Throwable with the tag store and tag fixed at creation; non-Throwable input throws.
 */
final class TagErrorConsumer2 implements Functions.IoConsumer {
    private final Tags.GenericTag database;
    private final String tag;

    private TagErrorConsumer2(Tags.GenericTag database, String tag) {
        this.database = database;
        this.tag = tag;
    }

    public static Functions.IoConsumer create(Tags.GenericTag database, String tag) {
        return new TagErrorConsumer2(database, tag);
    }

    @Override
    public void consume(Object instance) {
        TagHandler.access$4500(database, tag, (Throwable) instance);
    }
}
