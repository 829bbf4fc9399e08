package model

/**
 * An asset as parsed, with the exact text it was parsed from.
 */
class ParseResult<T>(val data: T, val json: String?)
