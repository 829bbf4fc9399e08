// Stand-in for the GPU renderer library com.cyberlink.clgpuimage (not served here; the name is
// its obfuscated one): an off-screen pixel buffer that a renderer draws into.
package com.cyberlink.clgpuimage;

import android.graphics.Bitmap;

import javax.microedition.khronos.egl.EGLContext;

/**
 * An off-screen surface of a fixed size.
 */
public class e1_2 {
    private final int width;
    private final int height;
    private final EGLContext sharedContext;
    private q0_2 renderer;

    public e1_2(int width, int height, EGLContext sharedContext) {
        this.width = width;
        this.height = height;
        this.sharedContext = sharedContext;
    }

    /** The renderer that draws into this buffer. */
    public void a(q0_2 renderer) {
        this.renderer = renderer;
    }

    /** Draws the renderer's image and reads the buffer back; null without a renderer or image. */
    public Bitmap c() {
        return renderer == null ? null : renderer.render(width, height);
    }

    /** Releases the buffer. */
    public void d() {
        renderer = null;
    }
}
