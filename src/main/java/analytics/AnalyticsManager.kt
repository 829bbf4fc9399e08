package analytics

import analytics2.AnalyticsEvent
import com.selviren.mobile.sdk.core.di.SdkComponent
import support.PropertyDelegate

/**
 * The analytics manager of a root component: the events of every component below it go out here.
 */
class AnalyticsManager(parentComponent: SdkComponent?) : SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate(parentComponent)

    fun send(builder: AnalyticsEvent.Builder) {
        AnalyticsReporter.report(builder)
    }
}
