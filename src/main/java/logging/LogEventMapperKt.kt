/*
 * Turns log input into analytics event builders, taking the builder's level from the input.
 */
package logging

import analytics.AnalyticsLevel
import analytics.LogEvent
import analytics2.AnalyticsEvent
import com.selviren.mobile.sdk.core.di.SdkComponent as ComponentContext

/**
 * A null name becomes an empty string, and the message is added unchanged as the "message" extra
 * even when it is null.
 */
internal fun logMessage(context: ComponentContext?, name: String?, message: String?) =
    AnalyticsEvent.debug(context, name.orEmpty()).addExtra("message" to message)

internal fun logEvent(context: ComponentContext?, event: LogEvent): AnalyticsEvent.Builder = when (event.level) {
    AnalyticsLevel.Debug -> AnalyticsEvent.debug(context, event.payloads)
    AnalyticsLevel.Info -> AnalyticsEvent.info(context, event.payloads)
    AnalyticsLevel.Error -> AnalyticsEvent.error(context, event.payloads)
}
