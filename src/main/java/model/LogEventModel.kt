package model

/**
 * An event the demo app reports to its host (the React Native bridge listens on
 * SkuManager.logEvent): its name and its parameters.
 */
class LogEventModel {
    var event: String? = null
    var parameters: Map<String, String>? = null
}
