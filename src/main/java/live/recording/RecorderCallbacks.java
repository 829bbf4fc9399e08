/*
 * Adapts encoder error and time callbacks to the owning VideoRecorder's current listener. Each
 * error is logged under the VideoCtrl tag with its own message key, then passed to
 * listener.onError; timestamps are passed on unchanged. Because owner.listener is read on every
 * call, a listener that is swapped in later still receives events.
 */
package live.recording;

import app.prefs.Logger;

class RecorderCallbacks implements LiveRecordingFilter.ErrorListener, LiveRecordingFilter.TimeListener {
    final VideoRecorder owner;

    RecorderCallbacks(VideoRecorder owner) {
        this.owner = owner;
    }

    @Override
    public void onTimestamp(long value) {
        owner.listener.onTimestamp(value);
    }

    @Override
    public void onAudioNotInitialized(Exception exception) {
        Logger.error("VideoCtrl", "audioIsNotInitialized", exception);
        owner.listener.onError(exception);
        // Only the audio initialization error sets audioFailed, which hasAudioFailed reports and
        // onStopped clears.
        owner.audioFailed = true;
    }

    @Override
    public void onVideoEncoderConfigError(Exception exception) {
        Logger.error("VideoCtrl", "cannotConfigureVideoEncoder", exception);
        owner.listener.onError(exception);
    }

    @Override
    public void onVideoOutputError(Exception exception) {
        Logger.error("VideoCtrl", "cannotGetVideoOutputBuffer", exception);
        owner.listener.onError(exception);
    }

    @Override
    public void onAudioEncoderConfigError(Exception exception) {
        Logger.error("VideoCtrl", "cannotConfigureAudioEncoder", exception);
        owner.listener.onError(exception);
    }

    @Override
    public void onMuxerError(Exception exception) {
        Logger.error("VideoCtrl", "cannotCreateMuxer", exception);
        owner.listener.onError(exception);
    }
}
