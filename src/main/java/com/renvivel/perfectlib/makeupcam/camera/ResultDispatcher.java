package com.renvivel.perfectlib.makeupcam.camera;

/**
 * What queues the camera results to the render thread; a live session is one.
 */
interface ResultDispatcher {
}
