/*
 * Gives each analytics event kind the string it is sent under, so callers pick a constant while
 * the sent text lives in eventName. Each name is its constant in lower camel case, so renaming a
 * constant leaves what is sent unchanged, while editing eventName changes it.
 */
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
    /**
     * After the first word, each underscore-separated word becomes a capitalized part:
     * LOADED_PERSISTED_KP_WRAPPER_SUCCESS gives "loaded", "Persisted", "Kp", "Wrapper", "Success".
     */
    LOADED_PERSISTED_KP_WRAPPER_SUCCESS("loadedPersistedKpWrapperSuccess"),
    LOADED_PERSISTED_KP_WRAPPER_PRECONDITION_SUCCESS("loadedPersistedKpWrapperPreconditionSuccess"),
    FETCH_KP_WRAPPER_SUCCESS("fetchKpWrapperSuccess"),
    UPDATE_KP_WRAPPER_SUCCESS("updateKpWrapperSuccess"),
    CARD_SCANNING_CLOSED_BY_USER("cardScanningClosedByUser"),
    CARD_SCANNING_EXPIRATION_DETECTED("cardScanningExpirationDetected"),
    CARD_SCANNING_PERMISSION_REJECTED("cardScanningPermissionRejected"),
    CARD_SCANNING_REQUESTED("cardScanningRequested"),
    CARD_SCANNING_SUCCESS("cardScanningSuccess"),
    CLOSE_INTERNAL_BROWSER("closeInternalBrowser"),
    COMPONENT_STATUS("componentStatus"),
    HTTP_REQUEST("httpRequest"),
    HTTP_RESPONSE("httpResponse"),
    MOVING_FULLSCREEN_DIALOG_SHOWN("movingFullscreenDialogShown"),
    OPEN_EXTERNAL_APP("openExternalApp"),
    OPEN_EXTERNAL_APP_FALLBACK_URL("openExternalAppFallbackUrl"),
    OPEN_EXTERNAL_APP_MARKET_PAGE("openExternalAppMarketPage"),
    OPEN_INTERNAL_BROWSER("openInternalBrowser"),
    /**
     * POSTPURCHASE is a single word in these constants, so their names start "postpurchase" with
     * no capital P.
     */
    POSTPURCHASE_AUTHORIZE("postpurchaseAuthorize"),
    POSTPURCHASE_AUTHORIZE_RESPONSE("postpurchaseAuthorizeResponse"),
    POSTPURCHASE_ERROR_RESPONSE("postpurchaseErrorResponse"),
    POSTPURCHASE_INITIALIZE("postpurchaseInitialize"),
    POSTPURCHASE_INITIALIZE_RESPONSE("postpurchaseInitializeResponse"),
    POSTPURCHASE_RENDER("postpurchaseRender"),
    POSTPURCHASE_RENDER_RESPONSE("postpurchaseRenderResponse"),
    SANDBOXED_INTERNAL_BROWSER_SHOW("sandboxedInternalBrowserShow"),
    SET_EXPERIMENT("setExperiment"),
    /**
     * WEB_VIEW is two words, so these names carry "WebView" with a capital V.
     */
    STANDALONE_WEB_VIEW_CLIENT_SET("standaloneWebViewClientSet"),
    STANDALONE_WEB_VIEW_INITIALIZED("standaloneWebViewInitialized"),
    STANDALONE_WEB_VIEW_NAVIGATION_GO_BACK("standaloneWebViewNavigationGoBack"),
    STANDALONE_WEB_VIEW_NAVIGATION_GO_FORWARD("standaloneWebViewNavigationGoForward"),
    STANDALONE_WEB_VIEW_NAVIGATION_LOAD_URL("standaloneWebViewNavigationLoadUrl"),
    STANDALONE_WEB_VIEW_NAVIGATION_RELOAD("standaloneWebViewNavigationReload"),
    /**
     * The last constant ends the list with no separator; a constant added after it needs a comma
     * here.
     */
    STANDALONE_WEB_VIEW_CLIENT_CALLED("standaloneWebViewClientCalled")
}
