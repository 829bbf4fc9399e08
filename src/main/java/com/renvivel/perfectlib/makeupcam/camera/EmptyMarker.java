package com.renvivel.perfectlib.makeupcam.camera;

/**
 * Carries no fields or methods.
 */
class EmptyMarker { }
