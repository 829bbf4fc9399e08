/*
 * Records an internal browser's type and close reason as a DecoderResult whose text is
 * "internalBrowser", with the browser type under the metadata key "type".
 */
package result

internal data class InternalBrowserPayload(private val browserType: String?, private val closeReason: String?) :
    DecoderResult {
        companion object InternalBrowserPayloadFactory {
            /**
             * closeReason defaults to null, so a caller that gives only the browser type still
             * gets a "closeReason" key, with a null value.
             */
            fun create(browserType: String?, closeReason: String? = null): InternalBrowserPayload {
                return InternalBrowserPayload(
                    browserType,
                    closeReason
                )
            }
        }

        private val type = "internalBrowser"

        override fun getMetadata(): Map<String, String?> =
            mapOf(
                *listOf(
                    "type" to browserType,
                    "closeReason" to closeReason
                ).toTypedArray()
            )

        /**
         * Labels the browserType field "type", the same name as its metadata key.
         */
        override fun toString(): String {
            return "InternalBrowserPayload(" +
                    "type=" + browserType + ", " +
                    "closeReason=" + closeReason + ")"
        }

        override fun getText(): String =
            type
    }
