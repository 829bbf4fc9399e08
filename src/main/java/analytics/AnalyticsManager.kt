package analytics

import analytics2.AnalyticsEvent
import com.selviren.mobile.sdk.core.di.SdkComponent
import support.PropertyDelegate

/**
 * The analytics manager of a root component: the events of every component below it go out here,
 * through the reporter of its analytics session.
 */
class AnalyticsManager @JvmOverloads constructor(
    parentComponent: SdkComponent?,
    private val reporter: AnalyticsReporter = AnalyticsReporter.create(parentComponent)
) : SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate(parentComponent)

    val sessionId: String
        get() = reporter.sessionId

    fun send(builder: AnalyticsEvent.Builder) {
        reporter.report(builder)
    }

    /**
     * A missing event is not sent.
     */
    fun sendEvent(builder: AnalyticsEvent.Builder?) {
        builder?.let { send(it) }
    }

    fun logEvent(builder: AnalyticsEvent.Builder?) {
        sendEvent(builder)
    }
}
