/*
 * Reports the host app's name, package, version and build number, read from DeviceInfo, as a
 * DecoderResult whose text is "merchant".
 */
package result

import support.DeviceInfo

internal data class MerchantInfoPayload
/**
 * The constructor is private, so code outside the class builds instances through create, which
 * reads DeviceInfo each time it is called.
 */
@SuppressWarnings("SpreadOperator")
private constructor(
    private val name: String?,
    private val packageName: String?,
    private val version: String?,
    private val buildNumber: String?
) : DecoderResult {

    companion object MerchantInfoPayloadFactory {
        fun create(): MerchantInfoPayload {
            return MerchantInfoPayload(
                DeviceInfo.appName,
                DeviceInfo.packageName,
                DeviceInfo.appVersion,
                DeviceInfo.buildNumber
            )
        }
    }

    private val type = "merchant"

    // Every key is present even when DeviceInfo gave null, and the map lists buildNumber before
    // packageName.
    override fun getMetadata(): Map<String, String?> =
        mapOf(
            *listOf(
                "name" to name,
                "buildNumber" to buildNumber,
                "packageName" to packageName,
                "version" to version
            ).toTypedArray()
        )

    // Labels the name field "appName" here, while its metadata key is "name".
    override fun toString(): String {
        return "MerchantInfoPayload(" +
                "appName=" + name + ", " +
                "packageName=" + packageName + ", " +
                "version=" + version + ", " +
                "buildNumber=" + buildNumber + ")"
    }

    override fun getText(): String =
        type
}
