/*
 * Captures FullscreenParams as a DecoderResult whose text is "fullscreenConfiguration". The
 * factory copies five fields from the params. getMetadata returns them with the height under the
 * key "initialHeight" and the float and booleans as strings. A null value keeps its key in the
 * map.
 */
package result

import com.selviren.mobile.sdk.core.natives.fullscreen.FullscreenParams

internal data class FullscreenConfigurationPayload(
    private val background: String?,
    private val placement: String?,
    private val canScroll: Boolean?,
    private val initialHeight: Float?,
    private val canDismiss: Boolean?
) : DecoderResult {
    companion object FullscreenConfigurationPayloadFactory {
        fun create(params: FullscreenParams?): FullscreenConfigurationPayload {
            // The arguments are positional: canScroll takes params.canScroll, initialHeight takes
            // params.height and canDismiss takes params.canDismiss. A null params makes all five
            // null.
            return FullscreenConfigurationPayload(
                params?.background,
                params?.placement,
                params?.canScroll,
                params?.height,
                params?.canDismiss
            )
        }
    }

    private val type = "fullscreenConfiguration"

    /**
     * mapOf keeps this listing order when the map is iterated, so initialHeight comes before
     * canScroll even though the constructor has them the other way round; an initialHeight of 0.5f
     * is sent as "0.5".
     */
    override fun getMetadata(): Map<String, String?> =
        mapOf(
            *listOf(
                "background" to background,
                "placement" to placement,
                "initialHeight" to initialHeight?.toString(),
                "canScroll" to canScroll?.toString(),
                "canDismiss" to canDismiss?.toString()
            ).toTypedArray()
        )

    override fun getText(): String =
        type
}
