/*
 * A shared stateless function that casts a value to List and returns TagHandler.buildTagList's
 * result for it.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.ThrowingFunction;

final class TagListFunction implements ThrowingFunction {

    private static final TagListFunction INSTANCE = new TagListFunction();

    private TagListFunction() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object value) {
        return TagHandler.buildTagList((List) value);
    }
}
