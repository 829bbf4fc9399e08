/*
 * Stateless shared mapping function that casts each input to GenericTagGuid and returns its guid;
 * any other input type throws ClassCastException.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;
import tag.db.GenericTagGuid;

final class AnswerExtractor implements ThrowingFunction {

    private static final AnswerExtractor INSTANCE = new AnswerExtractor();

    private AnswerExtractor() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object value) {
        return ((GenericTagGuid) value).getGuid();
    }
}
