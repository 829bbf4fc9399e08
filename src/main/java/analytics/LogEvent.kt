package analytics

/**
 * A log line to be sent as an analytics event: its level and the name it is sent under.
 */
class LogEvent(val level: AnalyticsLevel, val payloads: String)
