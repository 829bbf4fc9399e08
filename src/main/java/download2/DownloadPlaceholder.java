/*
 * Declares an empty package-private class that has no fields or methods.
 */
package download2;

class DownloadPlaceholder {
}
