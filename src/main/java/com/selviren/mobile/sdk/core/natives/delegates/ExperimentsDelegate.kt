/*
 * Applies experiment assignments sent by the web view. A "setExperiments" message is parsed into
 * an Experiment list and handed to experimentsManager, and each experiment is then reported as its
 * own SET_EXPERIMENT analytics event. canHandle rejects other actions and handleMessage ignores
 * them.
 */
package com.selviren.mobile.sdk.core.natives.delegates

import app.analytics.AnalyticsEvent
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.communication.parameters.getExperiments
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.di.createEvent
import com.selviren.mobile.sdk.core.di.sendEvent
import com.selviren.mobile.sdk.core.log.Logger
import com.selviren.mobile.sdk.core.natives.NativeComponent
import com.selviren.mobile.sdk.core.natives.WebViewMessageHandler
import com.selviren.mobile.sdk.core.natives.experiments.Experiment
import com.selviren.mobile.sdk.core.natives.experiments.ExperimentsManager
import result.ExperimentPayload
import support.PropertyDelegate

internal class ExperimentsDelegate(parentComponent: SdkComponent? = null) : WebViewMessageHandler,
    SdkComponent {

    /**
     * Seeded with the constructor argument, which defaults to null.
     */
    private val parentComponentHolder = PropertyDelegate(parentComponent)

    override var parentComponent: SdkComponent? by parentComponentHolder

    /**
     * Will try to parse `message` into a [Experiment] list and update [ExperimentsManager]
     */
    private fun setExperiments(message: WebViewMessage) {
        val experiments: ArrayList<Experiment>? = message.params.getExperiments(this)
        // A null list and an empty list are treated alike: the error is logged, the manager is
        // left untouched and no events are sent.
        if (experiments.isNullOrEmpty()) {
            Logger.error(this, "ExperimentsDelegate: Failed to set experiments. Error: Experiments list is empty")
            return
        }
        // A missing manager is only logged; the method goes on to send the events anyway.
        experimentsManager?.updateExperiments(experiments)
            ?: Logger.error(this, "ExperimentsDelegate: Failed to set experiments. Error: Missing experiments manager")

        // For example, three parsed experiments yield three events, each built from one
        // experiment.
        experiments.forEach {
            sendEvent(createEvent(AnalyticsEvent.SET_EXPERIMENT).withPayload(ExperimentPayload.create(it)))
        }
    }

    /**
     * Will handle incoming [WebViewMessage] based on `action`
     */
    override fun handleMessage(
        message: WebViewMessage,
        nativeFunctionsController: NativeComponent
    ) {
        // Only this action is acted on; the rest do nothing.
        when (message.action) {
            "setExperiments" -> setExperiments(message)
            // Unhandled
        }
    }

    /**
     * Returns true if the `action` is one of the supported actions
     */
    override fun canHandle(message: WebViewMessage): Boolean {
        return when (message.action) {
            "setExperiments" -> true
            else -> false
        }
    }

}
