/*
 * Event subscriber that relays a progress value fixed at creation to
 * SurveyProgressCallback.relayProgress, treating the incoming event as a
 * HairCareSurvey.SyncServerCallback.
 */
package com.renvivel.perfectlib;

import app.prefs.EventBus;

final class SurveyCallbackListener implements EventBus.Subscriber {

    private final double value;

    private SurveyCallbackListener(double _value) {
        value = _value;
    }

    public static EventBus.Subscriber create(double _value) {
        return new SurveyCallbackListener(_value);
    }

    @Override
    public void onEvent(EventBus.Event _event) {
        // Events of any other type fail the cast with ClassCastException.
        SurveyProgressCallback.relayProgress(value, (HairCareSurvey.SyncServerCallback) _event);
    }

}
