/*
 * Acts as the SDK core's component holder for post-purchase. The core's manager and controller
 * slots are public vars that start null. The SDK object comes from a delegate, and sendMessage
 * forwards each web-view message to the bridge unchanged.
 */
package postpurchase

import bridge.MessageBridge
import com.selviren.mobile.sdk.api.postpurchase.KlarnaPostPurchaseSDK
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.di.RootComponent as SdkComponent
import config.ConfigManager
import debug.DebugManager
import analytics.AnalyticsManager
import assets.AssetsController
import options.OptionsController
import support.PropertyDelegate
import com.selviren.mobile.sdk.api.postpurchase.KlarnaPostPurchaseEventListener

internal class PostPurchaseController(
  private val messageBridge: MessageBridge,
  sdkDelegate: PropertyDelegate<KlarnaPostPurchaseSDK>,
) : SdkComponent {
  /**
   * Every slot may still be null when read, so code using it must handle absence.
   */
  override var analyticsManager: AnalyticsManager? = null
  override var configManager: ConfigManager? = null
  override var assetsController: AssetsController? = null
  override var debugManager: DebugManager? = null
  override var optionsController: OptionsController? = null
  override var permissionsController: com.selviren.mobile.sdk.core.natives.permissions.PermissionsController? = null
  override var experimentsManager: com.selviren.mobile.sdk.core.natives.experiments.ExperimentsManager? = null
  override var apiFeaturesManager: com.selviren.mobile.sdk.core.natives.apifeatures.ApiFeaturesManager? = null
  /**
   * Read through the delegate on every access. When it yields null, sdkConfigValue is null too.
   */
  internal val sdk: KlarnaPostPurchaseSDK? by sdkDelegate

  /**
   * This is computed on each get, so it follows any change to the SDK's eventListener with no
   * caching in between.
   */
  internal val sdkConfigValue: KlarnaPostPurchaseEventListener? get() = sdk?.eventListener

  fun sendMessage(message: WebViewMessage) {
    messageBridge.send(message)
  }
}
