package com.renvivel.perfectlib.ymk.template;

import java.util.List;

/**
 * Supplies the List<String> type that StringListJson uses for both writing and parsing.
 */
final class StringListTypeToken extends tj.a_2<List<String>> {
}
