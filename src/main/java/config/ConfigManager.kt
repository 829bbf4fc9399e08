package config

import app.config.ConfigEndpoint
import app.brasavo.fetch.Fetcher
import asset.ConfigFileAsset
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.di.createErrorEvent
import com.selviren.mobile.sdk.core.di.sendEvent
import com.selviren.mobile.sdk.core.io.configuration.model.ConfigFile
import com.selviren.mobile.sdk.core.io.configuration.model.config.Configuration
import com.selviren.mobile.sdk.core.log.Logger
import model.AssetName
import parser.ConfigFileParser
import support.PropertyDelegate

/**
 * Holds the remote configuration. fetch() downloads it from the configuration URL and keeps a
 * copy; load() gives the configuration held, or else the copy kept from an earlier fetch, or else
 * one bundled in the app's assets.
 *
 * The configuration URL is the setting [CONFIG_URL_SETTING] (a system property) when it is set,
 * otherwise the URL of the configuration endpoint chosen in the options.
 */
class ConfigManager private constructor(parentComponent: SdkComponent?) : SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate(parentComponent)

    private val parser = ConfigFileParser(this)
    private val reader = ConfigFileAsset(this, parser, AssetName.CONFIG_FILE)
    private val fetcher = Fetcher(this, parser, AssetName.CONFIG_FILE)

    @Volatile
    private var configFile: ConfigFile? = null

    fun load(): ConfigFile? {
        configFile?.let { return it }
        val stored = reader.loadFromFile() ?: reader.loadFromAssets()
        configFile = stored?.data
        return configFile
    }

    /**
     * On failure the configuration held so far stays, and the failure is reported.
     */
    fun fetch(): ConfigFile? {
        val url = configUrl()
        try {
            val fetched = fetcher.fetch(url)
            if (fetched != null) {
                fetcher.store(fetched)
                configFile = fetched
            }
        } catch (throwable: Throwable) {
            val message = "Failed to fetch the configuration from $url, error: ${throwable.message}"
            Logger.error(this, message)
            sendEvent(this, createErrorEvent(this, "failedToFetchConfig", message))
        }
        return load()
    }

    fun getConfigFile(): ConfigFile? = load()

    /**
     * The configuration held, or an empty one.
     */
    fun getConfiguration(): Configuration = load()?.configuration ?: Configuration(null)

    private fun configUrl(): String {
        System.getProperty(CONFIG_URL_SETTING)?.takeIf { it.isNotBlank() }?.let { return it }
        return (optionsController?.configEndpoint() ?: ConfigEndpoint.ALTERNATIVE_1).configUrl
    }

    companion object {
        /**
         * The setting that points the SDK at another configuration server.
         */
        const val CONFIG_URL_SETTING = "selviren.sdk.configUrl"

        fun create(parentComponent: SdkComponent?): ConfigManager = ConfigManager(parentComponent)

        private val defaultManager: ConfigManager by lazy { ConfigManager(null) }

        /**
         * The manager of a part that belongs to no component; it reads the configuration kept.
         */
        fun getDefault(): ConfigManager = defaultManager

        /**
         * The manager of the given component, or the default one without a component.
         */
        @JvmStatic
        fun getInstance(parentComponent: SdkComponent?): ConfigManager =
            if (parentComponent != null) create(parentComponent) else defaultManager
    }
}
