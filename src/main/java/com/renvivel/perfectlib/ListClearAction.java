/*
 * IoJsonAction that captures a List and, on perform, passes it to HairCareSurvey.clearItems.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.IoJsonAction;

final class ListClearAction implements IoJsonAction {
    private final List items;

    private ListClearAction(List items) {
        this.items = items;
    }

    public static IoJsonAction create(List items) {
        return new ListClearAction(items);
    }

    @Override
    public void perform() {
        HairCareSurvey.clearItems(items);
    }
}
