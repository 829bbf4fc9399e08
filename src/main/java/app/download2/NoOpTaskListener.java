/*
 * Gives download code a listener to pass when it wants no notifications: every callback, from
 * onStart through onFinish, returns without doing anything.
 */
package app.download2;

import download2.MultiPartTaskManager;

/**
 * TaskListener that ignores every event; TaskListener.NO_OP is the shared instance.
 */
final class NoOpTaskListener implements TaskListener {
    @Override
    public void onStart() {
    }

    @Override
    public void onError(Throwable error) {
    }

    @Override
    public void onSuccess(MultiPartTaskManager.DownloadResult download) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onFinish() {
    }
}
