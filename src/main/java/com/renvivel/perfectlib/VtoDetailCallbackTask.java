/*
 * Runnable that calls VtoDetail.PatternDetail.notifyCallback with the pattern detail and callback
 * captured at creation. The notification happens on whichever thread executes run(), at the time
 * it does.
 */
package com.renvivel.perfectlib;

final class VtoDetailCallbackTask implements Runnable {
    private final VtoDetail.PatternDetail detail;
    private final VtoObject.Callback callback;

    private VtoDetailCallbackTask(VtoDetail.PatternDetail detail, VtoObject.Callback callback) {
        this.detail = detail;
        this.callback = callback;
    }

    public static Runnable create(VtoDetail.PatternDetail detail, VtoObject.Callback callback) {
        return new VtoDetailCallbackTask(detail, callback);
    }

    @Override
    public void run() {
        VtoDetail.PatternDetail.notifyCallback(detail, callback);
    }
}
