package com.selviren.mobile.sdk.api.postpurchase

/**
 * Receives the answers of the post-purchase SDK to the app's calls.
 */
interface KlarnaPostPurchaseEventListener {

    fun onInitialize(sdk: KlarnaPostPurchaseSDK)

    fun onAuthorize(sdk: KlarnaPostPurchaseSDK)

    fun onRender(sdk: KlarnaPostPurchaseSDK, renderResult: RenderResult)

    fun onError(sdk: KlarnaPostPurchaseSDK, error: ErrorInfo)
}
