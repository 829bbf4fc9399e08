package com.selviren.mobile.sdk.core.io.configuration.model

import com.selviren.mobile.sdk.core.io.configuration.model.config.Configuration

/**
 * The remote configuration file.
 */
data class ConfigFile(val configuration: Configuration?) {

    /**
     * Card scanning is off unless the configuration turns it on.
     */
    val isCardScanningEnabled: Boolean
        get() = configuration?.cardScanning?.enabled == true
}
