package com.selviren.mobile.sdk.core.io.configuration.model.config

/**
 * A text the configuration gives for the SDK's own screens: its value in each locale (a language
 * tag like "sv-SE", a language like "sv", or "default") and the placeholders in it that the screen
 * fills in, in order.
 */
data class TextItem(val localizations: Map<String, String>?, private val placeholders: List<String>?) {

    /**
     * The value for the locale, else for its language, else the default one.
     */
    fun readLocalizationValue(locale: String?): String? {
        val values = localizations ?: return null
        if (locale != null) {
            values[locale]?.let { return it }
            values[locale.substringBefore('-').substringBefore('_')]?.let { return it }
        }
        return values["default"]
    }

    fun getPlaceholders(): ArrayList<String> = ArrayList(placeholders.orEmpty())
}
