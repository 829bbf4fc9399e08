package app.brasavo.model

import app.analytics.AnalyticsEvent
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.di.createErrorEvent
import com.selviren.mobile.sdk.core.di.createEvent
import com.selviren.mobile.sdk.core.di.sendEvent
import com.selviren.mobile.sdk.core.log.Logger
import model.Precondition

/**
 * An asset that is fetched from its URL. The precondition (the server's entity tag) decides
 * whether the held copy is still current; a new copy replaces the held one and is kept on disk
 * together with its precondition.
 */
abstract class CacheBase<T>(component: SdkComponent?) : StateHolder<T>(component) {

    abstract val stateHolder: StateHolder<Precondition>
    abstract val fetchFailureMessage: String
    abstract val fetchSuccessEvent: AnalyticsEvent
    abstract val updateSuccessEvent: AnalyticsEvent
    abstract val url: String

    /**
     * Returns the current copy: the held one when the server's tag matches it, else a fresh one.
     * On failure the held copy (possibly null) is kept and the failure is reported.
     */
    fun fetch(): T? {
        val url = url
        return try {
            val precondition = stateHolder.fetcher.fetch(url)
            val current = value
            if (current != null && precondition?.eTag != null && precondition == stateHolder.value) {
                return current
            }
            val fetched = fetcher.fetch(url) ?: throw IllegalStateException("Empty answer from $url")
            fetcher.store(fetched)
            if (precondition != null) {
                stateHolder.fetcher.store(precondition)
            }
            value = fetched
            stateHolder.value = precondition
            sendEvent(this, createEvent(this, if (current == null) fetchSuccessEvent else updateSuccessEvent))
            fetched
        } catch (throwable: Throwable) {
            val message = "Failed to fetch ${state.fileName} from $url, error: ${throwable.message}"
            Logger.error(this, message)
            sendEvent(this, createErrorEvent(this, fetchFailureMessage, message))
            value
        }
    }
}
