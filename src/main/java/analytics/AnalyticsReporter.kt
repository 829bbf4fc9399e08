package analytics

import analytics2.AnalyticsEvent
import app.components.DispatcherProvider
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.log.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * Reports analytics events. Building an event may wait for the main thread (a WebView payload is
 * read there), so each event is built on the io dispatcher and then written to the SDK log. A
 * reporter made with create() belongs to one analytics session and names it with each event; an
 * activity that the SDK starts reports under the session id of the component that started it.
 */
class AnalyticsReporter private constructor(
    @Suppress("unused") private val parentComponent: SdkComponent?,
    val sessionId: String
) {

    fun report(builder: AnalyticsEvent.Builder) {
        write(builder, sessionId)
    }

    companion object {

        fun create(parentComponent: SdkComponent?, sessionId: String? = null): AnalyticsReporter =
            AnalyticsReporter(parentComponent, sessionId ?: UUID.randomUUID().toString())

        fun report(builder: AnalyticsEvent.Builder) {
            write(builder, null)
        }

        private fun write(builder: AnalyticsEvent.Builder, sessionId: String?) {
            GlobalScope.launch(DispatcherProvider.instance.ioDispatcher) {
                val event = builder.build()
                val session = if (sessionId != null) " [session $sessionId]" else ""
                Logger.debug(this@Companion, "Analytics event ${event.name} (${event.level})$session: ${event.toMap}")
            }
        }
    }
}
