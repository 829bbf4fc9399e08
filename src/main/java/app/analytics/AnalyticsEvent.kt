package app.analytics

/**
 * The kinds of analytics event that the payments SDK sends; eventName is the name an event of
 * that kind goes out under.
 */
enum class AnalyticsEvent(val eventName: String) {
    INTERNAL_ERROR("internalError"),
    RETURN_URL_SET("returnUrlSet"),
    PAYMENT_ACTION_REQUEST("paymentActionRequest"),
    PAYMENT_ACTION_RESPONSE("paymentActionResponse"),
    MOVING_FULLSCREEN("movingFullscreen"),
    LOADED_PERSISTED_KP_WRAPPER_SUCCESS("loadedPersistedKpWrapperSuccess"),
    LOADED_PERSISTED_KP_WRAPPER_PRECONDITION_SUCCESS("loadedPersistedKpWrapperPreconditionSuccess"),
    FETCH_KP_WRAPPER_SUCCESS("fetchKpWrapperSuccess"),
    UPDATE_KP_WRAPPER_SUCCESS("updateKpWrapperSuccess")
}
