/*
 * Empty package-private class with no members or behaviour.
 */
package datahandlers;

class PlaceholderHandler {}
