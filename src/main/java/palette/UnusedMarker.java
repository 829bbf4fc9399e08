/*
 * Declares only an empty package-private class with no fields or methods.
 */
package palette;

class UnusedMarker {}
