/*
 * A streaming video source that keeps the MakeupCamInternal it was built for and one
 * VideoStreaming.Sink created together with the instance.
 */
package com.renvivel.perfectlib;

import com.renvivel.videoconsultsdk.api.MakeupVideoSource;
import com.renvivel.videoconsultsdk.api.StreamingSinkMakeupCam;
import com.renvivel.videoconsultsdk.api.VideoCaptureSource;

final class StreamingVideoSource
        implements MakeupVideoSource, VideoCaptureSource<StreamingSinkMakeupCam> {

    private final MakeupCamInternal owner;
    private final VideoStreaming.Sink sink = new VideoStreaming.Sink();

    StreamingVideoSource(MakeupCamInternal owner) {
        this.owner = owner;
    }

    /**
     * Returns the same sink object on every call; no new sink is ever made.
     */
    VideoStreaming.Sink getStreamSink() {
        return sink;
    }
}
