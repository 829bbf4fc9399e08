/*
 * Package-private class with no fields, methods or declared constructors.
 */
package com.renvivel.perfectlib;

class EmptyHolder {
}
