/*
 * Declares a class with no members and no behavior.
 */
package com.renvivel.perfectlib;

class EmptyHolder3 {
}
