/*
 * A shared, stateless consumer that casts each value to List and passes it to
 * HairCareSurvey.handleSurveyList; non-List input fails the cast before that call.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;
import java.util.List;

final class SurveyListConsumer implements IoConsumer {
    private static final SurveyListConsumer INSTANCE = new SurveyListConsumer();

    private SurveyListConsumer() {
    }

    public static IoConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void consume(Object o) {
        HairCareSurvey.handleSurveyList((List) o);
    }
}
