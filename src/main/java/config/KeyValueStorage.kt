package config

/**
 * Values that the pages store under a key for the lifetime of the component.
 */
class KeyValueStorage {

    private val values: MutableMap<String, String?> = HashMap()

    @Synchronized
    fun get(key: String): String? = values[key]

    /**
     * Returns the value held before.
     */
    @Synchronized
    fun put(key: String, value: String?): String? = values.put(key, value)
}
