/*
 * Each create call captures one owner and no other state, so every perform call repeats the
 * resetClearing call for that owner; nothing here stops a second run.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

/**
 * Postpones HairColorSurveyManager.resetClearing for the captured owner until perform() is
 * called.
 */
final class DeferredAction implements IoJsonAction
{
    private final HairColorSurveyManager owner;

    private DeferredAction(final HairColorSurveyManager owner)
    {
        this.owner = owner;
    }

    public static IoJsonAction create(final HairColorSurveyManager owner)
    {
        return new DeferredAction(owner);
    }

    @Override
    public void perform()
    {
        // The owner goes to a static method rather than being called on, so a null owner is passed
        // along instead of failing here.
        HairColorSurveyManager.resetClearing(this.owner);
    }

}
