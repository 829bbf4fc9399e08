package live.recording;

import android.graphics.Bitmap;
import android.opengl.EGLContext;

import com.cyberlink.clgpuimage.DbListMapper;
import com.cyberlink.clgpuimage.FramePipeline;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.prefs.Logger;

/**
 * The encoder of the live recording: it takes the rendered frames while recording and writes
 * them, scaled to the configured size, to the output file as a Motion JPEG stream (each frame a
 * JPEG, one after another, its quality from the bit rate). Each frame written is reported to the
 * time listener with its presentation time in microseconds from the first frame; paused time is
 * left out. The recording has no audio track.
 */
public final class LiveRecordingFilter implements DbListMapper.Sink<FramePipeline.Frame> {
    private static final String TAG = "LiveRecordingFilter";

    /** Where the recording goes, its size and its bit rates (bits per second). */
    public static final class EncoderConfig {
        final String outputPath;
        final int width;
        final int height;
        final int bitRate;
        final int audioBitRate;

        EncoderConfig(EncoderConfigBuilder builder) {
            outputPath = builder.outputPath;
            width = builder.width;
            height = builder.height;
            bitRate = builder.bitRate;
            audioBitRate = builder.audioBitRate;
        }
    }

    public static final class EncoderConfigBuilder {
        private String outputPath;
        private int width;
        private int height;
        private int bitRate;
        private int audioBitRate;

        public EncoderConfigBuilder setOutputPath(String outputPath) {
            this.outputPath = outputPath;
            return this;
        }

        public EncoderConfigBuilder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public EncoderConfigBuilder setBitrate(int bitRate, int audioBitRate) {
            this.bitRate = bitRate;
            this.audioBitRate = audioBitRate;
            return this;
        }

        public EncoderConfig build() {
            return new EncoderConfig(this);
        }
    }

    /** Told when a part of the encoder fails. */
    public interface ErrorListener {
        void onAudioNotInitialized(Exception exception);

        void onVideoEncoderConfigError(Exception exception);

        void onVideoOutputError(Exception exception);

        void onAudioEncoderConfigError(Exception exception);

        void onMuxerError(Exception exception);
    }

    /** Told the presentation time of each frame written, in microseconds. */
    public interface TimeListener {
        void onTimestamp(long value);
    }

    /** Takes the drawing context of the recording once it is known. */
    public interface ContextHandler {
        void onContextReady(EGLContext context, int width, int height, boolean shared);
    }

    /** Hands the size and drawing context of the recording to its handler. */
    public static final class MessageSender {
        final ContextHandler handler;

        MessageSender(ContextHandler handler) {
            this.handler = handler;
        }

        /** Runs the handler with the size and context now, on the calling thread. */
        public void postAndWait(int width, int height, EGLContext context) {
            new ContextStartTask(this, context, width, height).run();
        }
    }

    /** The size recorded when the configuration names none. */
    int defaultWidth = 720;
    int defaultHeight = 1280;
    int orientation;
    final MessageSender messenger = new MessageSender(this::onContextReady);

    private volatile ErrorListener errorListener;
    private volatile TimeListener timeListener;
    private volatile boolean prepared;

    // Guarded by this.
    private EncoderConfig config;
    private OutputStream output;
    private boolean recording;
    private boolean paused;
    private int width;
    private int height;
    private long firstFrameNanos = -1;
    private long pausedNanos;
    private long pauseStartNanos;

    /** A size made a multiple of 16, rounding down (at least 16). */
    public static int alignDown16(int value) {
        return Math.max(16, value & ~15);
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setTimeListener(TimeListener timeListener) {
        this.timeListener = timeListener;
    }

    /** The preview is running: frames can be recorded. */
    public void onPreviewStarted() {
        prepared = true;
    }

    public boolean isPrepared() {
        return prepared;
    }

    /** How far the recorded frames are turned clockwise (0, 90, 180 or 270). */
    public synchronized void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /** Sizes the recording as the configuration asks, aligned, or the default size. */
    public synchronized void allocateBuffers() {
        if (config != null && config.width > 0 && config.height > 0) {
            width = alignDown16(config.width);
            height = alignDown16(config.height);
        } else {
            width = alignDown16(defaultWidth);
            height = alignDown16(defaultHeight);
        }
    }

    private synchronized void onContextReady(EGLContext context, int width, int height, boolean shared) {
        this.width = width;
        this.height = height;
    }

    /**
     * Opens the output of the configuration and records the frames from now on. A configuration
     * without a path, or with a negative size, is refused through the error listener; an output
     * that can't be opened too.
     */
    public synchronized void startRecording(EncoderConfig config) {
        this.config = config;
        if (config == null || config.outputPath == null || config.width < 0 || config.height < 0) {
            reportError(new IllegalArgumentException("Invalid encoder configuration."), true);
            return;
        }
        allocateBuffers();
        try {
            final File file = new File(config.outputPath);
            output = new BufferedOutputStream(new FileOutputStream(file));
        } catch (IOException e) {
            reportError(e, false);
            return;
        }
        recording = true;
        paused = false;
        firstFrameNanos = -1;
        pausedNanos = 0;
        Logger.info(TAG, "startRecording " + config.outputPath + " " + width + "x" + height);
    }

    public synchronized void pause() {
        if (recording && !paused) {
            paused = true;
            pauseStartNanos = System.nanoTime();
        }
    }

    public synchronized void resume() {
        if (recording && paused) {
            paused = false;
            pausedNanos += System.nanoTime() - pauseStartNanos;
        }
    }

    /** Ends the recording and closes its output. */
    public synchronized void stop() {
        recording = false;
        paused = false;
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
                reportOutputError(e);
            }
            output = null;
        }
    }

    public synchronized boolean isRecording() {
        return recording && !paused;
    }

    /** Writes the frame while recording (not paused); other frames are dropped. */
    @Override
    public void accept(FramePipeline.Frame frame) {
        final long timestamp;
        synchronized (this) {
            if (!recording || paused || output == null) {
                return;
            }
            final long now = System.nanoTime();
            if (firstFrameNanos < 0) {
                firstFrameNanos = now;
                pausedNanos = 0;
            }
            timestamp = (now - firstFrameNanos - pausedNanos) / 1000;
            try {
                writeFrame(frame);
            } catch (IOException e) {
                reportOutputError(e);
                return;
            }
        }
        final TimeListener listener = timeListener;
        if (listener != null) {
            listener.onTimestamp(timestamp);
        }
    }

    private void writeFrame(FramePipeline.Frame frame) throws IOException {
        final Bitmap source = Bitmap.createBitmap(frame.getPixels(), frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        final Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        final int quality = config.bitRate <= 0 ? 80 : Math.max(10, Math.min(100, config.bitRate / 50000));
        if (!scaled.compress(Bitmap.CompressFormat.JPEG, quality, output)) {
            throw new IOException("The frame could not be encoded.");
        }
        if (scaled != source) {
            scaled.recycle();
        }
        source.recycle();
    }

    private void reportError(Exception e, boolean config) {
        final ErrorListener listener = errorListener;
        if (listener == null) {
            return;
        }
        if (config) {
            listener.onVideoEncoderConfigError(e);
        } else {
            listener.onMuxerError(e);
        }
    }

    private void reportOutputError(IOException e) {
        final ErrorListener listener = errorListener;
        if (listener != null) {
            listener.onVideoOutputError(e);
        }
    }
}
