package com.selviren.mobile.sdk.core.di

import analytics.AnalyticsManager
import config.ConfigManager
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
}
