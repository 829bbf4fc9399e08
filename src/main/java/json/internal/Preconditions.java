/*
 * Checks without messages: requireNonNull returns a non-null argument or throws
 * NullPointerException, and checkArgument throws IllegalArgumentException on false.
 */
package json.internal;

public final class Preconditions {
  public static <T> T requireNonNull(T nonNullReference) {
    if (nonNullReference != null) {
      return nonNullReference;
    }
    throw new NullPointerException();
  }

  public static void checkArgument(boolean argument) {
    if (!argument) {
      throw new IllegalArgumentException();
    }
  }
}
