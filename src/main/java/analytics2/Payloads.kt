/*
 * Collects what one analytics event carries and renders it as nested maps. Each add method files
 * its payload through the synchronized put under the payload's text. toMap, also synchronized,
 * writes an "event" section first, then one section per payload in the order its text was first
 * added.
 */
package analytics2

import analytics.AnalyticsLevel
import com.selviren.mobile.sdk.core.di.SdkComponent
import result.BridgeMessagePayload
import result.CommunicationPayload
import result.DecoderResult
import result.ErrorPayload
import result.EventInfoPayload
import result.EventPayload
import result.ViewGroupPayload
import result.WebViewBridgePayload
import result.WebViewMessagePayload
import result.WebViewPayload
import result.WebViewWrapperPayload

/**
 * The payloads of one analytics event: the event itself (name, level and the component it came
 * from), one payload of each kind (a later one of the same kind replaces the earlier) and labels.
 */
class Payloads(parent: SdkComponent?, private val name: String, private val level: AnalyticsLevel) {

    /**
     * This is the simple class name of the parent, or null without a parent; toMap then leaves the
     * component entry out.
     */
    private val component: String? = parent?.javaClass?.simpleName

    private val payloads: MutableMap<String, DecoderResult> = LinkedHashMap()

    val labels: MutableList<String?> = mutableListOf()

    internal fun add(payload: ViewGroupPayload) = put(payload)

    internal fun addBridgeMessage(payload: BridgeMessagePayload) = put(payload)

    internal fun addCommunication(payload: CommunicationPayload) = put(payload)

    internal fun addError(payload: ErrorPayload) = put(payload)

    /**
     * Unlike the other adders, this one accepts null and ignores it.
     */
    internal fun addEvent(payload: EventPayload?) {
        payload?.let { put(it) }
    }

    internal fun addEventInfo(payload: EventInfoPayload) = put(payload)

    internal fun addWebView(payload: WebViewPayload) = put(payload)

    internal fun addWebViewMessage(payload: WebViewMessagePayload) = put(payload)

    internal fun addWebViewPayload(payload: WebViewBridgePayload) = put(payload)

    internal fun addWebViewWrapper(payload: WebViewWrapperPayload) = put(payload)

    @Synchronized
    private fun put(payload: DecoderResult) {
        // Putting a known text again replaces the value but keeps its first position in the
        // LinkedHashMap.
        payloads[payload.text] = payload
    }

    @Synchronized
    fun toMap(): Map<String, Map<String, String>> {
        val map = LinkedHashMap<String, Map<String, String>>()
        // listOfNotNull drops absent entries. For example, with no component and labels [null,
        // "a", "b"], the section holds name, level and labels "a,b"; with only null labels there
        // is no labels entry.
        map["event"] = listOfNotNull(
            "name" to name,
            "level" to level.name,
            component?.let { "component" to it },
            labels.filterNotNull().takeIf { it.isNotEmpty() }?.let { "labels" to it.joinToString(",") }
        ).toMap()
        // Null metadata values are dropped, so a section may be empty but is still written.
        payloads.forEach { (text, payload) ->
            map[text] = payload.metadata.filterValues { it != null }
        }
        return map
    }
}
