// Stand-in for the GPU renderer library com.cyberlink.clgpuimage (not served here; the name is
// its obfuscated one): the frame sink of a recorder, as live/recording names it.
package com.cyberlink.clgpuimage;

/**
 * The recorder's side of the rendered frames: a sink takes items, which are rendered frames.
 */
public final class DbListMapper extends FramePipeline {

    /** A rendered frame as a recorder takes it. */
    public static class Item extends Frame {
        protected Item(Builder builder) {
            super(builder);
        }
    }

    private DbListMapper() {
    }
}
