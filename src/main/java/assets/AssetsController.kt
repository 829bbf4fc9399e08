package assets

import asset.InitScriptAsset
import asset.MessageBridgeAsset
import com.selviren.mobile.sdk.core.di.SdkComponent
import model.AssetName
import parser.StringParser
import support.PropertyDelegate
import kotlin.concurrent.thread

/**
 * The scripts that a component's pages are given when they have loaded: the message bridge (the
 * page's side of the message bus) and the init script. initialize() reads each from the copy kept
 * in the app's files, else from the app's bundled assets (a script found in neither stays null),
 * and refreshes the component's configuration in the background.
 */
open class AssetsController(parentComponent: SdkComponent?) : SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate(parentComponent)

    @Volatile
    var messageBridge: String? = null
        private set

    @Volatile
    var initScript: String? = null
        private set

    open fun initialize() {
        val bridgeReader = MessageBridgeAsset(this, StringParser(this), AssetName.MessageBridge)
        messageBridge = (bridgeReader.loadFromFile() ?: bridgeReader.loadFromAssets())?.data
        val initScriptReader = InitScriptAsset(this, StringParser(this), AssetName.InitScript)
        initScript = (initScriptReader.loadFromFile() ?: initScriptReader.loadFromAssets())?.data
        configManager?.let { manager ->
            thread(name = "selviren-config-loader", isDaemon = true) { manager.fetch() }
        }
    }
}
