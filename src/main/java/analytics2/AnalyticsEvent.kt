/*
 * Assembles analytics events from a name, a level and payloads gathered from messages, views,
 * errors and key-value extras. The companion's factories pick the level and return a Builder,
 * whose methods only queue suspend actions rather than touching an event directly. Calling build
 * creates a fresh event and runs the queued actions in the order they were added. toMap then
 * flattens the result into nested string maps, with core payloads first, then extra payloads, then
 * extra parameters.
 */
package analytics2

import android.view.ViewGroup
import android.webkit.WebView
import com.selviren.mobile.sdk.core.di.SdkComponent as ComponentContext
import app.components.DispatcherProvider
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.webview.WebViewBridgeMessage
import com.selviren.mobile.sdk.core.webview.WebViewWrapper
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import app.config.KlarnaEvent as EventInfo
import analytics.AnalyticsLevel
import payment.view.PaymentView
import result.CommunicationPayload
import result.BridgeMessagePayload
import result.DecoderResult
import result.ErrorPayload
import result.EventInfoPayload
import result.EventPayload
import result.ViewGroupPayload
import result.WebViewBridgePayload
import result.WebViewMessagePayload
import result.WebViewPayload
import result.WebViewWrapperPayload
import support.PropertyDelegate
import payment.PaymentAction

/**
 * As a data class, equality and hashCode also cover the private extraPayloads and extraParams,
 * since both are constructor properties.
 */
public data class AnalyticsEvent(val name: String, val level: AnalyticsLevel, val payloads: Payloads, private val extraPayloads: MutableList<DecoderResult>, private val extraParams: MutableMap<String, String>) {
    public companion object {
        public fun internalError(parent: ComponentContext?, type: String?, traceback: String?): Builder {
            // The fully qualified name refers to a different class with the same simple name as
            // this one. The Error level ensures that withError actually attaches its payload.
            return Builder(parent, app.analytics.AnalyticsEvent.INTERNAL_ERROR.eventName, AnalyticsLevel.Error).withError(type, traceback)
        }

        public fun debug(parent: ComponentContext?, name: String): Builder {
            return Builder(parent, name, AnalyticsLevel.Debug)
        }

        public fun error(parent: ComponentContext?, name: String): Builder {
            return Builder(parent, name, AnalyticsLevel.Error)
        }

        public fun info(parent: ComponentContext?, name: String): Builder {
            return Builder(parent, name, AnalyticsLevel.Info)
        }

        /**
         * An error event under the given name that carries the message.
         */
        @JvmStatic
        public fun builder(parent: ComponentContext?, name: String, message: String?): Builder {
            // The event name doubles as the error type, so builder(p, "x", "m") attaches an error
            // payload with type "x" and traceback "m".
            return error(parent, name).withError(name, message)
        }
    }

    /**
     * Implements ComponentContext itself, so the parent passed in becomes its parentComponent.
     */
    public class Builder(parent: ComponentContext?, public val name: String, public val level: AnalyticsLevel): ComponentContext {
        override var parentComponent: ComponentContext? by PropertyDelegate()

        init {
            this.parentComponent = parent
        }

        /**
         * Each build gets a new event with empty extras, so building twice replays every action
         * against separate state.
         */
        private val initializer: suspend () -> AnalyticsEvent = {
            AnalyticsEvent(name, level, Payloads(parent, name, level), mutableListOf<DecoderResult>(), mutableMapOf<String, String>())
        }
        /**
         * Actions run strictly in the order they were added, so for the same key a later extra
         * overwrites an earlier one.
         */
        private val actions = mutableListOf<suspend (AnalyticsEvent) -> Unit>()

        private fun addAction(action: suspend (AnalyticsEvent) -> Unit) {
            this.actions.add(action)
        }
        public fun addExtra(extra: Pair<String, String?>): Builder {
            return this.apply {
                this@Builder.addAction { event ->
                    val (key, value) = extra
                    // Pairs with a null value are dropped silently rather than stored.
                    if (value != null) {
                        event.extraParams[key] = value
                    }
                }
            }
        }

        public fun addExtras(extras: Map<String, String>): Builder {
            return this.apply {
                this.actions.add { event ->
                    event.extraParams.putAll(extras)
                }
            }
        }

        public fun withPayload(payload: DecoderResult): Builder = addPayload(payload)

        public fun payload(payload: DecoderResult): Builder = addPayload(payload)

        public fun withMessage(message: WebViewMessage?): Builder = withWebViewMessage(message)

        public fun withData(extra: Pair<String, String?>): Builder = addExtra(extra)

        public fun extraParam(extra: Pair<String, String?>): Builder = addExtra(extra)

        public fun extraParams(extras: Map<String, String?>): Builder = withParams(extras)

        public fun withParams(vararg params: Pair<String, String?>): Builder = withParams(params.toMap())

        public fun withParams(params: Map<String, String?>): Builder {
            // Each entry is queued as its own addExtra action, so null values are skipped one
            // entry at a time.
            params.forEach { addExtra(it.toPair()) }
            return this
        }

        public fun addPayload(payload: DecoderResult): Builder {
            return this.apply {
                this.actions.add { event ->
                    if (event.extraPayloads.none { it.javaClass == payload.javaClass }) {
                        event.extraPayloads.add(payload)
                    }
                }
            }
        }

        public fun withBridgeMessage(message: WebViewBridgeMessage?): Builder {
            this.apply {
                this@Builder.addAction { event ->
                    event.payloads.addWebViewPayload(WebViewBridgePayload.createFromBridgeMessage(message))
                    event.payloads.addBridgeMessage(BridgeMessagePayload.create(message))
                }
            }
            // When the bridge message wraps an inner message, a web view message action is queued
            // after the bridge actions; the same builder is returned either way.
            return message?.message?.let(::withWebViewMessage) ?: this
        }

        public fun withCommunicationMessage(message: WebViewMessage?): Builder {
            return this.apply {
                this@Builder.addAction { event ->
                    event.payloads.addCommunication(CommunicationPayload.create(message))
                }
            }
        }

        public fun withError(type: String?, traceback: String?): Builder {
            return this.apply {
                this.actions.add { event ->
                    if (event.level == AnalyticsLevel.Error) {
                        event.payloads.addError(ErrorPayload.create(type, traceback))
                    }
                }
            }
        }

        public fun withEvent(eventPayload: EventPayload?): Builder {
            return this.apply {
                this.actions.add { event ->
                    event.payloads.addEvent(eventPayload)
                }
            }
        }

        public fun withOptions(controllerAction: PaymentAction?, errorInvalidFields: List<String>?, errorIsFatal: Boolean?, errorIsPublic: Boolean?): Builder {
            // Convenience wrapper that builds an EventPayload from the options and queues it
            // through withEvent.
            return withEvent(EventPayload.create(controllerAction, errorInvalidFields, errorIsFatal, errorIsPublic))
        }

        public fun withEventInfo(eventInfo: EventInfo?): Builder {
            return this.apply {
                this@Builder.addAction { event ->
                    event.payloads.addEventInfo(EventInfoPayload.create(eventInfo))
                }
            }
        }

        public fun withLabel(label: String?): Builder {
            return this.apply {
                this@Builder.addAction { event ->
                    event.payloads.labels.add(label)
                }
            }
        }

        public fun withViewGroup(group: ViewGroup?): Builder {
            // A non-null group that isn't a PaymentView queues nothing, while a null group still
            // queues a payload created from null.
            if (group != null) {
                if (!(group is PaymentView)) {
                    return this
                }
            }
            this.addAction { event ->
                event.payloads.add(ViewGroupPayload.create(group as PaymentView?))
            }
            // For a PaymentView whose controller exposes a web view, a web view payload is queued
            // as well.
            return (group as? PaymentView)?.paymentSDKController?.webView?.let(::withWebView) ?: this
        }

        public fun withWebViewInterface(wrapper: WebViewWrapper?): Builder {
            this.apply {
                this@Builder.addAction { event ->
                    event.payloads.addWebViewPayload(WebViewBridgePayload.createFromWrapper(wrapper))
                    event.payloads.addWebViewWrapper(WebViewWrapperPayload.create(wrapper))
                }
            }
            // Chains to withWebView only when the wrapper exposes a non-null web view.
            return wrapper?.webView?.let(::withWebView) ?: this
        }

        public fun withWebViewMessage(message: WebViewMessage?): Builder {
            return this.apply {
                this@Builder.addAction { event ->
                    event.payloads.addWebViewMessage(WebViewMessagePayload.create(message))
                }
            }
        }

        public fun withWebView(webView: WebView?): Builder {
            return this.apply {
                this@Builder.addAction { event ->
                    // The WebView payload is collected on the main dispatcher
                    coroutineScope {
                        launch(DispatcherProvider.instance.mainDispatcher) {
                            event.payloads.addWebView(WebViewPayload.create(webView))
                        }
                    }
                }
            }
        }

        /**
         * Suspends because the actions are suspend lambdas; withWebView waits for the main
         * dispatcher here.
         */
        public suspend fun build(): AnalyticsEvent {
            var event = this.initializer()
            this.actions.forEach { action ->
                action(event)
            }
            return event
        }

    }
    public val toMap: Map<String, Map<String, String>>
        get() {
            // LinkedHashMap keeps insertion order, so core payload entries come first in the
            // output.
            return LinkedHashMap<String, Map<String, String>>().apply {
                putAll(payloads.toMap())
                extraPayloads.forEach<DecoderResult> { payload ->
                    this[payload.text] = payload.metadata
                }
                // The "extraParams" key is left out entirely when no extras were set, rather than
                // mapped to an empty map.
                if (!extraParams.isEmpty()) {
                    put("extraParams", extraParams.toMap())
                }
            }
        }

}
