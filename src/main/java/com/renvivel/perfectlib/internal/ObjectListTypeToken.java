package com.renvivel.perfectlib.internal;

import tj.a_2;

import java.util.List;

/**
 * The subclass keeps List<Object> in its generic superclass for parseParams.
 */
final class ObjectListTypeToken extends a_2<List<Object>> {

}
