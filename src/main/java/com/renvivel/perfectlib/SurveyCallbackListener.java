package com.renvivel.perfectlib;

final class SurveyCallbackListener implements Log2.EventBus.Subscriber {

    private final double value;

    private SurveyCallbackListener(double _value) {
        value = _value;
    }

    public static Log2.EventBus.Subscriber create(double _value) {
        return new SurveyCallbackListener(_value);
    }

    /**
     * The event itself must be a HairCareSurvey.SyncServerCallback. Any other event type fails the
     * cast.
     */
    @Override
    public void onEvent(Log2.EventBus.Event2 _event) {
        SurveyProgressCallback.access$3500(value, (HairCareSurvey.SyncServerCallback) _event);
    }

}
