/*
 * Handles success of a DownloadTask's part-start future. It reports onFinish if the task has been
 * paused or cancelled, and always reports onCancel afterwards, even when another checkState error
 * is rethrown. Failures of the future are ignored.
 */
package app.download2;

import app.prefs.ExceptionUtils;
import com.google.common.util.concurrent.FutureCallback;

class FinishCallback implements FutureCallback<Void> {
    final DownloadTask task;

    FinishCallback(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Void result) {
        try {
            task.checkState();
        } catch (NetworkTask.PausedException pause) {
            task.callback.onFinish();
        } catch (NetworkTask.CancelledException cancel) {
            task.callback.onFinish();
        } catch (Throwable throwable) {
            throw ExceptionUtils.asRuntimeException(throwable);
        } finally {
            task.callback.onCancel();
        }
    }

    @Override
    public void onFailure(Throwable t) {

    }
}
