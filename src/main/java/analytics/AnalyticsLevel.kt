package analytics

/**
 * How much an analytics event weighs: only Error events carry an error payload.
 */
enum class AnalyticsLevel {
    Debug,
    Info,
    Error
}
