package com.selviren.mobile.sdk.core.io.configuration.model

import com.selviren.mobile.sdk.core.io.configuration.model.config.Configuration

/**
 * The remote configuration file.
 */
data class ConfigFile(val configuration: Configuration?)
