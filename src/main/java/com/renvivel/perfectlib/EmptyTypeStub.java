/*
 * Has no fields or methods, and only the implicit default constructor exists.
 */
package com.renvivel.perfectlib;

class EmptyTypeStub {
}
