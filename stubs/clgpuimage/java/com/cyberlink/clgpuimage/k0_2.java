// Stand-in for the GPU renderer library com.cyberlink.clgpuimage (not served here; the name is
// its obfuscated one): the base image filter, as makeup/filter/MakeupFilterFactory calls it.
package com.cyberlink.clgpuimage;

/**
 * An image filter.
 */
public class k0_2 extends GlFilter {
    /** Releases the filter. */
    public void t() {
        destroy();
    }
}
