/*
 * Lifecycle callbacks that a DownloadTask reports to. NO_OP is the shared default used by both
 * builders.
 */
package app.download2;

import download2.MultiPartTaskManager;

public interface TaskListener {
    TaskListener NO_OP = new NoOpTaskListener();

    void onStart();

    void onError(Throwable error);

    void onSuccess(MultiPartTaskManager.DownloadResult download);

    void onCancel();

    void onPause();

    void onResume();

    void onFinish();
}
