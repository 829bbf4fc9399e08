package com.selviren.mobile.sdk.core.natives;

import com.selviren.mobile.sdk.core.communication.WebViewMessage;

/**
 * A class which implements this interface handles [WebViewMessage] objects passed from a [NativeComponent].
 */
public interface WebViewMessageHandler {

    /**
     * This function returns boolean value which denotes if the implementation can handle the [message] object
     * @param message WebViewMessage object which needs to be checked
     */
    boolean canHandle(WebViewMessage message);

    /**
     * This function handles a [WebViewMessage] passed to the implementation.
     * @param message WebViewMessage object passed through bridge
     * @param source component which triggered this bridge call
     */
    void handleMessage(WebViewMessage message, NativeComponent source);
}
