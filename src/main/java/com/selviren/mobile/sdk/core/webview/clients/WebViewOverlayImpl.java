/*
 * Final concrete subclass that only forwards its SdkComponent to the WebViewOverlayBase
 * constructor.
 */
package com.selviren.mobile.sdk.core.webview.clients;

import com.selviren.mobile.sdk.core.di.SdkComponent;

public final class WebViewOverlayImpl extends WebViewOverlayBase {

    public WebViewOverlayImpl(SdkComponent componentContext) {
        super(componentContext);
    }
}
