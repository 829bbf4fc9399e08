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
            // The arguments are positional: canScroll takes params.animated, initialHeight takes
            // params.height and canDismiss takes params.dismissable. A null params makes all five
            // null.
            return FullscreenConfigurationPayload(
                params?.background,
                params?.placement,
                params?.animated,
                params?.height,
                params?.dismissable
            )
        }
    }

    private val type = "fullscreenConfiguration"

    override val metadata: Map<String, String?>
        get() = mapOf(
            *listOf(
                "background" to background,
                "placement" to placement,
                "initialHeight" to initialHeight?.toString(),
                "canScroll" to canScroll?.toString(),
                "canDismiss" to canDismiss?.toString()
            ).toTypedArray()
        )

    override val text: String
        get() = type
}
