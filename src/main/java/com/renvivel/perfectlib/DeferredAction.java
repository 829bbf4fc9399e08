package com.renvivel.perfectlib;

/**
 * Postpones HairColorSurveyManager.setupImageProvider for the captured owner until perform() is
 * called.
 */
final class DeferredAction implements Functions.IoJsonAction
{
    private final HairColorSurveyManager owner;

    private DeferredAction(final HairColorSurveyManager owner)
    {
        this.owner = owner;
    }

    public static Functions.IoJsonAction create(final HairColorSurveyManager owner)
    {
        return new DeferredAction(owner);
    }

    @Override
    public void perform()
    {
        HairColorSurveyManager.setupImageProvider(this.owner);
    }

}
