/*
 * Turns an Experiment into a DecoderResult whose text is "setExperiment" and whose metadata
 * carries the experiment's reference and variate under keys of the same names.
 */
package result

import com.selviren.mobile.sdk.core.natives.experiments.Experiment

internal data class ExperimentPayload(private val reference: String?, private val variate: String?) : DecoderResult {
    companion object ExperimentPayloadFactory {
        /**
         * A null experiment yields a payload with both fields null, yet both keys still appear in
         * the metadata map.
         */
        fun create(experiment: Experiment?): ExperimentPayload {
            return ExperimentPayload(
                experiment?.reference,
                experiment?.variate
            )
        }
    }

    private val type = "setExperiment"

    override fun getMetadata(): Map<String, String?> =
        mapOf(
            *listOf(
                "reference" to reference,
                "variate" to variate
            ).toTypedArray()
        )

    override fun getText(): String =
        type
}
