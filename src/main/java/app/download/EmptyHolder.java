/*
 * Empty package-private class with no fields, methods or declared constructors.
 */
package app.download;

class EmptyHolder {}
