package com.selviren.mobile.sdk.core.di

import analytics.AnalyticsManager
import assets.AssetsController
import com.selviren.mobile.sdk.core.natives.apifeatures.ApiFeaturesManager
import com.selviren.mobile.sdk.core.natives.browser.SandboxBrowserController
import com.selviren.mobile.sdk.core.natives.experiments.ExperimentsManager
import com.selviren.mobile.sdk.core.natives.permissions.PermissionsController
import config.ConfigManager
import debug.DebugManager
import options.OptionsController

/**
 * A part of the SDK that is linked to the component that created it. The managers are shared
 * through that link: a component that holds none of its own asks its parent, so the root
 * component's managers serve the whole tree.
 */
interface SdkComponent {

    var parentComponent: SdkComponent?

    val analyticsManager: AnalyticsManager?
        get() = parentComponent?.analyticsManager

    val configManager: ConfigManager?
        get() = parentComponent?.configManager

    val optionsController: OptionsController?
        get() = parentComponent?.optionsController

    val apiFeaturesManager: ApiFeaturesManager?
        get() = parentComponent?.apiFeaturesManager

    val experimentsManager: ExperimentsManager?
        get() = parentComponent?.experimentsManager

    val permissionsController: PermissionsController?
        get() = parentComponent?.permissionsController

    val sandboxBrowserController: SandboxBrowserController?
        get() = parentComponent?.sandboxBrowserController

    val assetsController: AssetsController?
        get() = parentComponent?.assetsController

    val debugManager: DebugManager?
        get() = parentComponent?.debugManager
}
