/*
 * No-op survey callback: submit, failure and cancel are all ignored, and any Throwable passed is
 * dropped.
 */
package com.renvivel.perfectlib;

final class EmptyHairCareSurveyCallback implements HairCareSurveyView.Callback
{

    @Override
    public void onSubmit()
    {

    }

    @Override
    public void onFailure(final Throwable t)
    {

    }

    @Override
    public void onCancel()
    {

    }
}
