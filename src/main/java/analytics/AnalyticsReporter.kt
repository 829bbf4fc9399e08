package analytics

import analytics2.AnalyticsEvent
import app.components.DispatcherProvider
import com.selviren.mobile.sdk.core.log.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Reports analytics events. Building an event may wait for the main thread (a WebView payload is
 * read there), so each event is built on the io dispatcher and then written to the SDK log.
 */
object AnalyticsReporter {

    fun report(builder: AnalyticsEvent.Builder) {
        GlobalScope.launch(DispatcherProvider.instance.ioDispatcher) {
            val event = builder.build()
            Logger.debug(this@AnalyticsReporter, "Analytics event ${event.name} (${event.level}): ${event.toMap}")
        }
    }
}
