package com.selviren.mobile.sdk.core.io.configuration.model

/**
 * Names used in the remote configuration file.
 */
object ConfigConstants {

    /**
     * Which of the two configuration endpoints an entry belongs to.
     */
    enum class Alternative {
        ALT1,
        ALT2
    }

    object UrlNames {
        object Assets {
            const val BrasaVo = "paymentsWrapper"

            const val PostPurchaseWrapper = "postPurchaseWrapper"
        }
    }
}
