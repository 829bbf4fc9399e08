/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.renvivel.perfectlib;

class PlaceholderHolder {
}
