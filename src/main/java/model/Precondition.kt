package model

/**
 * What a stored asset was fetched under: the entity tag that the server gave it. A fetch is needed
 * only when the server's tag differs.
 */
data class Precondition(val eTag: String?)
