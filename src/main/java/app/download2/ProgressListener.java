/*
 * A callback that receives download progress as a double.
 */
package app.download2;

public interface ProgressListener {
    /**
     * Nothing here fixes the range or the thread.
     */
    void onProgress(double progress);
}
