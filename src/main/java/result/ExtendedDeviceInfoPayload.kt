/*
 * Collects device details from DeviceInfo and the system display metrics into a DecoderResult
 * whose text is "deviceData". The factory reads every value once, when create is called.
 * getMetadata then turns each field into a string, so numbers and booleans become their toString
 * form and nulls stay null. Every one of the sixteen keys is present in the map whatever its
 * value.
 */
package result

import android.content.res.Resources
import support.DeviceInfo

/**
 * The factory fills these sixteen fields by position, so a change to their order here must be
 * matched in the argument list of create.
 */
internal data class ExtendedDeviceInfoPayload(
    private val board: String?,
    private val brand: String?,
    private val device: String?,
    private val model: String?,
    private val hardware: String?,
    private val manufacturer: String?,
    private val version: String?,
    private val density: Float?,
    private val densityDpi: Int?,
    private val scaledDensity: Float?,
    private val xdpi: Float?,
    private val ydpi: Float?,
    private val heightPixels: Int?,
    private val widthPixels: Int?,
    private val runningOnEmulator: Boolean?,
    private val runningOnRooted: Boolean?
) : DecoderResult {

    companion object ExtendedDeviceInfoPayloadFactory {
        fun create(): ExtendedDeviceInfoPayload {
            // The safe calls below leave all six display fields null if displayMetrics is null.
            val displayMetrics = Resources.getSystem().displayMetrics
            // Values reported as "unknown" are sent as null
            return ExtendedDeviceInfoPayload(
                DeviceInfo.board.let { if (it == "unknown") null else it },
                DeviceInfo.brand.let { if (it == "unknown") null else it },
                DeviceInfo.device.let { if (it == "unknown") null else it },
                DeviceInfo.model.let { if (it == "unknown") null else it },
                DeviceInfo.hardware.let { if (it == "unknown") null else it },
                DeviceInfo.manufacturer.let { if (it == "unknown") null else it },
                DeviceInfo.version.let { if (it == "unknown") null else it },
                displayMetrics?.density,
                displayMetrics?.densityDpi,
                displayMetrics?.scaledDensity,
                displayMetrics?.xdpi,
                displayMetrics?.ydpi,
                displayMetrics?.heightPixels,
                displayMetrics?.widthPixels,
                DeviceInfo.runningOnEmulator,
                null
            )
        }
    }

    private val type = "deviceData"

    /**
     * Example: a density of 2.75f is sent as "2.75" and a densityDpi of 440 as "440", while an
     * unknown board keeps the "board" key with a null value.
     */
    override fun getMetadata(): Map<String, String?> =
        mapOf(
            *listOf(
                "board" to board,
                "brand" to brand,
                "device" to device,
                "model" to model,
                "hardware" to hardware,
                "manufacturer" to manufacturer,
                "version" to version,
                "density" to density?.toString(),
                "densityDpi" to densityDpi?.toString(),
                "scaledDensity" to scaledDensity?.toString(),
                "xdpi" to xdpi?.toString(),
                "ydpi" to ydpi?.toString(),
                "heightPixels" to heightPixels?.toString(),
                "widthPixels" to widthPixels?.toString(),
                "runningOnEmulator" to runningOnEmulator?.toString(),
                "runningOnRooted" to runningOnRooted?.toString()
            ).toTypedArray()
        )

    override fun getText(): String =
        type
}
