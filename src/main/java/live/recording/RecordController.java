/*
 * Drives a LiveRecordingFilter through a small recording state machine. toggle moves STOP to
 * START, START or RESUME to PAUSE, and PAUSE to RESUME, calling the matching encoder method each
 * time. A new controller starts in UNKNOWN, where toggle does nothing until stop or finish sets
 * STOP. The encoder config from setStartListener is read only when start runs.
 */
package live.recording;

import com.cyberlink.clgpuimage.DbListMapper;

public final class RecordController {
    private State state;
    private StateListener stateListener;
    private LiveRecordingFilter.EncoderConfig encoderListener;
    private final LiveRecordingFilter encoder = new LiveRecordingFilter();

    public RecordController() {
        reset();
    }

    private void start() {
        state = State.START;
        // Passes the config set most recently; it is null if setStartListener was never called.
        encoder.startRecording(this.encoderListener);
        if (this.stateListener != null) {
            this.stateListener.onStart();
        }
    }

    private void pause() {
        state = State.PAUSE;
        encoder.pause();
    }

    private void resume() {
        state = State.RESUME;
        encoder.resume();
    }

    private void stop() {
        state = State.STOP;
        encoder.stop();
    }

    public void reset() {
        state = State.UNKNOWN;
    }

    public void setStartListener(LiveRecordingFilter.EncoderConfig listener) {
        encoderListener = listener;
    }

    public void setErrorListener(LiveRecordingFilter.ErrorListener listener) {
        encoder.setErrorListener(listener);
    }

    public void setTimestampListener(LiveRecordingFilter.TimeListener listener) {
        encoder.setTimeListener(listener);
    }

    /**
     * UNKNOWN matches no branch, so toggle is a no-op until the state becomes STOP.
     */
    public void toggle() {
        State current = state;
        if (current == State.STOP) {
            start();
        } else if (current == State.START || current == State.RESUME) {
            pause();
        } else if (current == State.PAUSE) {
            resume();
        }
    }

    /**
     * Leaves the state at STOP, so the next toggle starts recording again.
     */
    public void finish() {
        stop();
        if (stateListener != null) {
            stateListener.onFinish();
        }
    }

    /**
     * Unlike finish, this ends in UNKNOWN without notifying the listener, so a later toggle does
     * nothing until STOP is set again.
     */
    public void halt() {
        stop();
        reset();
    }

    public State getState() {
        return state;
    }

    public void flush() {
        encoder.onPreviewStarted();
    }

    public boolean isReady() {
        return encoder.isPrepared();
    }

    public LiveRecordingFilter getEncoder() {
        return encoder;
    }

    public DbListMapper.Sink<? super DbListMapper.Item> getSink() {
        return encoder;
    }

    public enum State {
        START,
        PAUSE,
        RESUME,
        STOP,
        UNKNOWN;

        /**
         * PAUSE, STOP and UNKNOWN all count as not recording.
         */
        public boolean isRecording() {
            return this == START || this == RESUME;
        }

        public boolean isUnknown() {
            return this == UNKNOWN;
        }
    }

    public interface StateListener {
        void onStart();
        void onFinish();
    }
}
