package options

import app.config.ConfigEndpoint
import com.selviren.mobile.sdk.core.Integration

/**
 * The options a component was created with: which configuration endpoint it uses and how it is
 * integrated (no mode for a view that the app places itself).
 */
class OptionsController(
    private val resourceEndpoint: ConfigEndpoint,
    private val mode: OptionsMode? = null,
    private val integration: Integration? = null
) {
    /**
     * The options of a component of the given integration, on the default configuration endpoint.
     */
    constructor(integration: Integration) : this(ConfigEndpoint.ALTERNATIVE_1, null, integration)

    fun configEndpoint(): ConfigEndpoint = resourceEndpoint

    fun getIntegration(): Integration? = integration

    fun getMode(): OptionsMode? = mode
}
