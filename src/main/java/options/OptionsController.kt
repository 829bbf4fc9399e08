package options

import app.config.ConfigEndpoint

/**
 * The options a component was created with: which configuration endpoint it uses and how it is
 * integrated (no mode for a view that the app places itself).
 */
class OptionsController(
    private val resourceEndpoint: ConfigEndpoint,
    private val mode: OptionsMode? = null
) {
    fun configEndpoint(): ConfigEndpoint = resourceEndpoint

    fun getMode(): OptionsMode? = mode
}
