/*
 * Supplies the asset managers for checkout. It creates an init script manager and a message bridge
 * manager, each bound to this controller, and leaves the wrapper and post-purchase managers null.
 */
package com.selviren.mobile.sdk.core.io.assets.controller

import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.io.assets.manager.initscript.InitScriptManager
import com.selviren.mobile.sdk.core.io.assets.manager.messagebridge.KpMessageBridgeManager
import com.selviren.mobile.sdk.core.io.assets.manager.postpurchase.PostPurchaseWrapperManager
import com.selviren.mobile.sdk.core.io.assets.manager.wrapper.index.BrasaVoManager

internal class CheckoutAssetsController(parentComponent: SdkComponent) :
    AssetsController(parentComponent) {
    /**
     * Null here means this controller never constructs a BrasaVoManager, so the fetch that starts
     * when one is created is not triggered from here.
     */
    override val wrapperManager: BrasaVoManager? = null
    override val initScriptManager = InitScriptManager.create(this)
    override val messageBridgeManager = KpMessageBridgeManager.create(this)
    override val postPurchaseWrapperManager: PostPurchaseWrapperManager? = null
}
