package logging

import analytics2.AnalyticsEvent
import com.selviren.mobile.sdk.core.di.createEvent
import com.selviren.mobile.sdk.core.di.SdkComponent as ComponentContext
import app.analytics.AnalyticsEvent as Event

/**
 * The event of a known kind, attributed to the given component (none for an activity of its own).
 */
internal fun logEvent(context: ComponentContext?, event: Event): AnalyticsEvent.Builder = createEvent(context, event)
