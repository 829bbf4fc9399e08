/*
 * Declares an empty package-private class with no members.
 */
package tag.db;

class GenericTagHolder {
}
