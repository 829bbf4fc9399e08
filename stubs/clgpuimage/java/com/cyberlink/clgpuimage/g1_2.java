// Stand-in for the GPU renderer library com.cyberlink.clgpuimage (not served here; the name is
// its obfuscated one): the rotation of an image in a renderer.
package com.cyberlink.clgpuimage;

/**
 * How far an image is turned clockwise.
 */
public enum g1_2 {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;

    int degrees() {
        return ordinal() * 90;
    }
}
