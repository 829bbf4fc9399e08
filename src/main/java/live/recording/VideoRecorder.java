/*
 * Public facade over a RecordController that sends encoder errors and timestamps, through
 * RecorderCallbacks, to a replaceable listener, with a no-op listener used in place of null.
 * configureOutput stores the encoder config, setListener starts or toggles recording, and stop
 * winds the controller down to UNKNOWN. audioFailed records an audio initialization error until
 * the next stop.
 */
package live.recording;

import com.cyberlink.clgpuimage.DbListMapper;

public final class VideoRecorder {
    private final RecordController controller;
    /**
     * Volatile so that RecorderCallbacks sees changes made by setListener and stop.
     */
    volatile RecordListener listener;
    volatile boolean audioFailed;

    public VideoRecorder() {
        controller = new RecordController();
        listener = RecordListener.DEFAULT;
        registerCallbacks();
    }

    private void registerCallbacks() {
        RecorderCallbacks callback = new RecorderCallbacks(this);
        controller.setTimestampListener(callback);
        controller.setErrorListener(callback);
    }

    private void onResumed() {
        toggleIfRecording();
    }

    private void onStopped() {
        audioFailed = false;
        haltRecorder();
        listener = RecordListener.DEFAULT;
    }

    private void toggleIfRecording() {
        if (getState().isRecording()) {
            controller.toggle();
        }
    }

    private void haltRecorder() {
        controller.halt();
    }

    private RecordController.State getState() {
        return controller.getState();
    }

    private void finishRecorder() {
        controller.finish();
    }

    private void resetRecorder() {
        controller.reset();
    }

    /**
     * From STOP or UNKNOWN, finish first sets STOP so the following toggle reaches START. From
     * START, RESUME or PAUSE it only toggles, so calling setListener during recording pauses or
     * resumes it.
     */
    private void startOrToggle() {
        if (getState() == RecordController.State.STOP || getState().isUnknown()) {
            finishRecorder();
        }
        controller.toggle();
    }

    public LiveRecordingFilter getRecorder() {
        return controller.getEncoder();
    }

    public void setListener(RecordListener listener) {
        this.listener = listener != null ? listener : RecordListener.DEFAULT;
        startOrToggle();
    }

    /**
     * Only stores the config, which takes effect at the next start, so call this before
     * setListener.
     */
    public void configureOutput(String outputPath, int width, int height, int bitRate, int audioBitRate) {
        controller.setStartListener(new LiveRecordingFilter.EncoderConfigBuilder()
                .setOutputPath(outputPath)
                .setSize(width, height)
                .setBitrate(bitRate, audioBitRate)
                .build());
    }

    public void prepare() {
        controller.flush();
    }

    public boolean isReady() {
        return controller.isReady();
    }

    public DbListMapper.Sink<? super DbListMapper.Item> getSink() {
        return controller.getSink();
    }

    /**
     * If the state is START or RESUME, onResumed toggles it to PAUSE and onStopped then halts to
     * UNKNOWN. A state of PAUSE skips the toggle and goes straight to the halt. finishRecorder and
     * resetRecorder then run in every case, so stop always ends in UNKNOWN.
     */
    public void stop() {
        if (!getState().isUnknown()) {
            onResumed();
            onStopped();
        }
        finishRecorder();
        resetRecorder();
    }

    public boolean hasAudioFailed() {
        return audioFailed;
    }

    public interface RecordListener {
        RecordListener DEFAULT = new NoOpListener();

        void onTimestamp(long value);

        void onError(Throwable throwable);
    }
}
