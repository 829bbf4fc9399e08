/*
 * When run, asks the parent PendingCall's owner dispatcher to dispatch that call's value together
 * with the stored index.
 */
package com.renvivel.perfectlib.makeupcam.camera;

/*package*/ class DeferredCallback implements Runnable {
    final CameraHandler.PendingCall parent;
    final int index;
    /*package*/ DeferredCallback(CameraHandler.PendingCall parent, int index) {
        this.parent = parent;
        this.index = index;
    }
    @Override
    public void run() {
        parent.owner.dispatcher.dispatch(parent.value, index);
    }
}
