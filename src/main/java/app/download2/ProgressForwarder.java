/*
 * Adapts ProgressListener so that each progress value reaches FileDownloader.notifyProgress.
 */
package app.download2;

/**
 * Calls nothing else, so any thread handling is left to notifyProgress.
 */
class ProgressForwarder implements ProgressListener {

    final FileDownloader owner;

    ProgressForwarder(FileDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(double progress) {
        owner.notifyProgress(progress);
    }
}
