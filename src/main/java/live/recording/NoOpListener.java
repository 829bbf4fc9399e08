/*
 * Recording listener that ignores timestamps and errors; VideoRecorder uses it as the default
 * listener.
 */
package live.recording;

final class NoOpListener implements VideoRecorder.RecordListener {
    @Override
    public void onTimestamp(long value) {
    }

    @Override
    public void onError(Throwable throwable) {
    }
}
