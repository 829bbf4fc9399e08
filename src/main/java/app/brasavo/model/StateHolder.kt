/*
 * Holds one asset for a component and fills it on load(). CacheBase builds on it, replacing value
 * when a fresh copy is fetched and keeping the server's entity tag in a second holder of this
 * kind.
 */
package app.brasavo.model

import app.analytics.AnalyticsEvent
import app.brasavo.fetch.Fetcher
import asset.AssetReader
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.di.createErrorEvent
import com.selviren.mobile.sdk.core.di.createEvent
import com.selviren.mobile.sdk.core.di.sendEvent
import model.AssetName
import parser.DataParser
import support.PropertyDelegate

/**
 * Holds one asset in memory. load() takes the copy kept in the app's files directory, or else the
 * one bundled in the app's assets.
 */
abstract class StateHolder<T>(component: SdkComponent?) : SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate(component)

    abstract val state: AssetName
    abstract val loader: DataParser<T>
    abstract val fetcher: Fetcher<T>
    internal abstract val updater: AssetReader<T>
    abstract val loadedEvent: AnalyticsEvent
    abstract val loadFailureMessage: String

    /**
     * Volatile, so a value set by load or by CacheBase on one thread is seen by readers on others;
     * only code in this module can set it.
     */
    @Volatile
    var value: T? = null
        internal set

    fun load(): T? {
        val result = updater.loadFromFile() ?: updater.loadFromAssets()
        if (result != null) {
            value = result.data
            sendEvent(this, createEvent(this, loadedEvent))
        } else {
            sendEvent(this, createErrorEvent(this, loadFailureMessage, "No stored copy of ${state.fileName}"))
        }
        return value
    }
}
