package com.selviren.mobile.sdk.core.io.assets.controller

import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.io.assets.manager.initscript.InitScriptManager
import com.selviren.mobile.sdk.core.io.assets.manager.messagebridge.KpMessageBridgeManager
import com.selviren.mobile.sdk.core.io.assets.manager.postpurchase.PostPurchaseWrapperManager
import com.selviren.mobile.sdk.core.io.assets.manager.wrapper.index.BrasaVoManager

/**
 * This is the only controller shown that builds a BrasaVoManager. Constructing it therefore
 * starts the wrapper fetch right away.
 */
internal class KpAssetsController(parentComponent: SdkComponent) :
    AssetsController(parentComponent) {
    override val wrapperManager: BrasaVoManager = BrasaVoManager.create(this)
    override val initScriptManager = InitScriptManager.create(this)
    override val messageBridgeManager = KpMessageBridgeManager.create(this)
    override val postPurchaseWrapperManager: PostPurchaseWrapperManager? = null
}
