package model

/**
 * The hair-care products recommended for the hair type the survey found, as the demo app hands
 * them to its host: the type's description, the top product of each category, and the product ids
 * of each category.
 */
class RecommendedProductsModel {
    var termDescription: String = ""
    var topProductIds: List<String> = emptyList()
    var productIdsByCategory: Map<String, List<String>> = emptyMap()

    /** The names the React Native bridge reads them by. */
    fun getHairType(): String = termDescription

    fun getRegimen(): List<String> = topProductIds

    fun getCategories(): Map<String, List<String>> = productIdsByCategory
}
