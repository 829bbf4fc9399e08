// Stand-in for the GPU renderer library com.cyberlink.clgpuimage (not served here): the rendered
// frames as the renderer hands them on (to a recorder, to a capture).
package com.cyberlink.clgpuimage;

/**
 * Rendered frames and what takes them.
 */
public class FramePipeline {

    /** Takes rendered frames. */
    public interface Sink<T> {
        void accept(T frame);
    }

    /**
     * One rendered frame: ARGB pixels, row by row, and when it was rendered. The pixels are
     * shared, not copied: a frame is not changed after it is built.
     */
    public static class Frame {
        private final int[] pixels;
        private final int width;
        private final int height;
        private final long timestamp;

        protected Frame(Builder builder) {
            this.pixels = builder.pixels;
            this.width = builder.width;
            this.height = builder.height;
            this.timestamp = builder.timestamp;
        }

        public int[] getPixels() {
            return pixels;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /** The time of the frame, or -1 when it keeps none. */
        public long getTimestamp() {
            return timestamp;
        }

        /** Builds a frame, from nothing or as a copy of another. */
        public static final class Builder {
            private int[] pixels = new int[0];
            private int width;
            private int height;
            private long timestamp = -1;

            public Builder() {
            }

            public Builder(Frame frame) {
                this.pixels = frame.pixels;
                this.width = frame.width;
                this.height = frame.height;
                this.timestamp = frame.timestamp;
            }

            public Builder setPixels(int[] pixels, int width, int height) {
                this.pixels = pixels;
                this.width = width;
                this.height = height;
                return this;
            }

            public Builder setTimestamp(long timestamp) {
                this.timestamp = timestamp;
                return this;
            }

            public Frame build() {
                return new Frame(this);
            }
        }
    }
}
