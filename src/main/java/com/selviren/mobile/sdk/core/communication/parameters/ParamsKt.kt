package com.selviren.mobile.sdk.core.communication.parameters

import com.selviren.mobile.sdk.core.natives.delegates.LoggingDelegate
import com.selviren.mobile.sdk.core.natives.experiments.Experiment
import com.selviren.mobile.sdk.core.di.SdkComponent as ComponentContext
import com.selviren.mobile.sdk.core.di.sendAnalyticsEvent as logEvent
import com.selviren.mobile.sdk.core.di.createErrorEvent as createLogEvent
import support.JsonMapper
import com.selviren.mobile.sdk.core.log.Logger
import org.json.JSONArray
import payment.PaymentAction

/**
 * Extension property for standard "value" param.
 */
internal val Map<String, String>.value: String?
    get() = get("value")

/**
 * Extension property for standard "type" param.
 */
internal val Map<String, String>.type: LoggingDelegate.LogType?
    get() {
        // A missing "type" gives null; a present but unknown name is logged and treated as debug,
        // never null.
        val rawType = get("type") ?: return null

        return try {
            // valueOf matches the enum constant name exactly, including case.
            LoggingDelegate.LogType.valueOf(rawType)
        } catch (error: Throwable) {
            val errorMessage = "Invalid logging type: $rawType. Setting it to Debug."

            Logger.logError(this, errorMessage)
            LoggingDelegate.LogType.debug
        }
    }

/**
 * Extension property for standard "level" param.
 */
internal val Map<String, String>.level: String?
    get() = get("level")

/**
 * Extension property for standard "mainUrl" param.
 */
internal val Map<String, String>.mainUrl: String?
    get() = get("mainUrl")

/**
 * Extension property for standard "key" param.
 */
internal val Map<String, String>.key: String?
    get() = get("key")

/**
 * Extension property for string boolean value of 'shouldLogToConsoleApp' param.
 */
internal val Map<String, String>.shouldLogToConsoleApp: Boolean?
    get() = get("shouldLogToConsoleApp")?.toBoolean()

/**
 * Extension property for standard "canScroll" param.
 */
internal val Map<String, String>.canScroll: Boolean?
    get() = get("canScroll")?.toBoolean()

/**
 * Extension property for standard "canDismiss" param.
 */
internal val Map<String, String>.canDismiss: Boolean?
    get() = get("canDismiss")?.toBoolean()

/**
 * Extension property for standard "showForm" param.
 */
internal val Map<String, String>.showForm: Boolean
    get() = get("showForm")?.toBoolean() ?: false

/**
 * Extension property for standard "url" param.
 */
internal val Map<String, String>.url: String?
    get() = get("url")

/**
 * Extension property for standard "placement" param.
 */
internal val Map<String, String>.placement: String?
    get() = get("placement")

/**
 * Extension property for standard "message" param.
 */
internal val Map<String, String>.message: String?
    get() = get("message")

/**
 * Extension property for standard "eventBody" param.
 */
internal val Map<String, String>.eventBody: String?
    get() = get("eventBody")

/**
 * Extension property for standard "initialHeight" param.
 */
internal val Map<String, String>.initialHeight: Float?
    get() = get("initialHeight")?.toFloatOrNull()

/**
 * Extension property for standard "height" param.
 */
internal val Map<String, String>.height: Float?
    get() = get("height")?.toFloatOrNull()

/**
* Extension function for standard "experiments" param.
*/
@Suppress("LocalVariableName")
internal fun Map<String, String>.getExperiments(
    _component: ComponentContext?,
): ArrayList<Experiment> {
    val experiments = ArrayList<Experiment>()
    try {
        // A missing or malformed "experiments" value throws here; the outer catch logs it and an
        // empty list is returned.
        val arrayOfExperimentsStrings = JSONArray(get("experiments"))

        for (index in 0 until arrayOfExperimentsStrings.length()) {
            // Each element is parsed on its own, so one unreadable entry is logged and skipped
            // while the others are still added.
            try {
                // Object elements become their JSON text; string elements are passed through as-is
                // and must themselves hold JSON.
                val experimentString = arrayOfExperimentsStrings.get(index).toString()
                val experiment = JsonMapper.getParser().fromJson(experimentString, Experiment::class.java)
                experiments.add(experiment)
            } catch (error: Throwable) {
                val errorMessage =
                    "Failed to read experiment: ${arrayOfExperimentsStrings.get(index)}, exception: ${error.message}"
                Logger.logError(this, errorMessage)
                _component.logEvent(
                    createLogEvent(
                        _component,
                        "failedToReadExperimentsFromParameters",
                        errorMessage
                    )
                )
            }
        }
    } catch (error: Throwable) {
        // Same event name as the per-element failure, so both cases are reported under one key.
        val errorMessage = "Failed to read experiments from the params, exception: ${error.message}"
        Logger.logError(this, errorMessage)
        _component.logEvent(
            createLogEvent(
                _component,
                "failedToReadExperimentsFromParameters",
                errorMessage
            )
        )
    }

    // Never throws; the list holds every element that parsed and may be empty.
    return experiments
}

/**
 * Extension property for standard "actionType" param.
 */
internal val Map<String, String>.actionType: PaymentAction?
    get() = get("actionType")?.let { PaymentAction.fromString(it) }

/**
 * Extension property for standard "successUrl" param.
 */
internal val Map<String, String>.successUrl: String?
    get() = get("successUrl")

/**
 * Extension property for standard "failureUrl" param.
 */
internal val Map<String, String>.failureUrl: String?
    get() = get("failureUrl")

/**
 * Extension property for standard "background" param.
 */
internal val Map<String, String>.background: String?
    get() = get("background")

/**
 * Extension property for standard "hideOnSuccess" param.
 */
internal val Map<String, String>.hideOnSuccess: String?
    get() = get("hideOnSuccess")

/**
 * Extension property for standard "hideOnFailure" param.
 */
internal val Map<String, String>.hideOnFailure: String?
    get() = get("hideOnFailure")

/**
 * Extension property for standard "hideOnUrls" param.
 */
internal val Map<String, String>.hideOnUrls: String?
    get() = get("hideOnUrls")

/**
 * Extension property for standard "hideOnUrls" param returned as list.
 */
internal val Map<String, String>.hideOnUrlsAsList: List<String>
    get() {
        // No "hideOnUrls" key yields an empty list without logging; a value that is not a JSON
        // array of strings is logged and also yields an empty list.
        val rawUrlsAsListString = hideOnUrls ?: return emptyList()
        val urlsAsList: List<String>? = try {
            // Expects a JSON string array: ["a","b"] gives the two-item list a, b.
            JsonMapper.getParser().fromJson(rawUrlsAsListString, Array<String>::class.java).toList()
        } catch (error: Throwable) {
            val errorMessage =
                "Failed to read 'hideOnUrls' parameter and parse as a list, exception: ${error.message}"
            Logger.logError(this, errorMessage)
            null
        }

        // Null here only after a logged parse failure, so callers always get a list.
        return urlsAsList ?: emptyList()
    }

/**
 * Extension property for standard "html" param.
 */
internal val Map<String, String>.html: String?
    get() = get("html")
