package app.prefs;

import java.util.Set;

/**
 * Subclassing keeps the Set<String> type argument readable at runtime despite erasure.
 */
final class SetStringType extends tj.a_2<Set<String>> {
}
