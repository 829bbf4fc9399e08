package postpurchase

import bridge.MessageBridge
import com.selviren.mobile.sdk.api.postpurchase.KlarnaPostPurchaseSDK
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import app.components.SdkComponent
import config.ConfigManager
import debug.DebugManager
import analytics.AnalyticsManager
import assets.AssetsController
import options.OptionsController
import support.PropertyDelegate
import yf.d_2

internal class PostPurchaseController(
  private val messageBridge: MessageBridge,
  sdkDelegate: PropertyDelegate<KlarnaPostPurchaseSDK>,
) : SdkComponent {
  /**
   * These collaborators start null and stay null until something assigns them.
   */
  override var analyticsManager: AnalyticsManager? = null
  override var configManager: ConfigManager? = null
  override var assetsController: AssetsController? = null
  override var debugManager: DebugManager? = null
  override var optionsController: OptionsController? = null
  override var permissionsController: com.selviren.mobile.sdk.core.natives.permissions.a_2? = null
  override var experimentsManager: com.selviren.mobile.sdk.core.natives.experiments.b_2? = null
  override var apiFeaturesManager: com.selviren.mobile.sdk.core.natives.apifeatures.b_2? = null
  /**
   * Read through the delegate on every access. When it yields null, getSdkConfigValue returns null
   * without calling a().
   */
  internal val sdk: KlarnaPostPurchaseSDK? by sdkDelegate

  internal fun getSdkConfigValue(): d_2? = sdk?.a()

  /**
   * Forwards the message unchanged to the bridge passed at construction.
   */
  fun sendMessage(message: WebViewMessage) {
    messageBridge.send(message)
  }
}
