package com.selviren.mobile.sdk.core.webview

import com.selviren.mobile.sdk.core.communication.WebViewMessage

/**
 * A message as it crossed the bridge of a web view: the wrapper it crossed, and the message read
 * from it (null when it could not be read).
 */
class WebViewBridgeMessage(val wrapper: WebViewWrapper?, val message: WebViewMessage?)
