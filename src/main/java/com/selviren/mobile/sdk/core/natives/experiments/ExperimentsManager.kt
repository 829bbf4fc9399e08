package com.selviren.mobile.sdk.core.natives.experiments

import com.selviren.mobile.sdk.core.di.SdkComponent
import support.PropertyDelegate

/**
 * The experiments the pages take part in, as they last set them; a later list replaces the
 * variant of an experiment already known.
 */
class ExperimentsManager(parentComponent: SdkComponent?) : SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate(parentComponent)

    private val experiments: MutableMap<String?, Experiment> = LinkedHashMap()

    @Synchronized
    fun updateExperiments(experiments: List<Experiment>) {
        experiments.forEach { this.experiments[it.reference] = it }
    }

    @Synchronized
    fun getExperiments(): List<Experiment> = experiments.values.toList()
}
