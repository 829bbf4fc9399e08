package com.selviren.mobile.sdk.core.webview.clients;

import app.components.ComponentContext;

public final class WebViewOverlayImpl extends WebViewOverlayBase {

    /**
     * Adds nothing; all behaviour comes from WebViewOverlayBase with this context.
     */
    public WebViewOverlayImpl(ComponentContext componentContext) {
        super(componentContext);
    }
}
