package com.renvivel.perfectlib;

import java.util.List;

final class TagListFunction implements Functions.ThrowingFunction {

    private static final TagListFunction INSTANCE = new TagListFunction();

    private TagListFunction() {
    }

    public static Functions.ThrowingFunction getInstance() {
        return INSTANCE;
    }

    /**
     * Stateless shared mapper from a raw List to the result of TagHandler.buildTagList.
     */
    @Override
    public Object map(Object value) {
        return TagHandler.buildTagList((List) value);
    }
}
