package assets

import com.selviren.mobile.sdk.core.di.SdkComponent

/**
 * The assets of a standalone web view: the message bridge and the init script, and no wrapper
 * page (the app loads pages of its own into the view).
 */
internal class StandaloneWebViewAssetsController(parentComponent: SdkComponent) :
    AssetsController(parentComponent)
