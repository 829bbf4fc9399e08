/*
 * Forwards each progress value below 1.0 to an Observer as a ProgressState; values of 1.0 or more
 * are dropped, since CompletionListener emits the completed state itself.
 */
package app.download2;

import io.reactivex.Observer;

final class ProgressForwarder2 implements ProgressListener {
    final Observer emitter;
    final AbstractDownloader task;

    ProgressForwarder2(final Observer emitter, final AbstractDownloader task) {
        this.emitter = emitter;
        this.task = task;
    }

    @Override
    public void onProgress(final double progress) {
        if (progress < 1.0) {
            emitter.onNext(new AbstractDownloader.ProgressState(task.getKey(), progress, task.getFile()));
        }
    }
}
