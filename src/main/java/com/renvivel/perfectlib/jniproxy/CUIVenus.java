package com.renvivel.perfectlib.jniproxy;

/**
 * The native engine type as UIVenusJNI's bindings name their receiver. MakeupEngine is its proxy and
 * holds the native address; this type only lets the bindings take it.
 */
public abstract class CUIVenus {
}
