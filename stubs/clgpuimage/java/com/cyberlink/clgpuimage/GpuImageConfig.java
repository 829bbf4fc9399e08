// Stand-in for the GPU renderer library com.cyberlink.clgpuimage (not served here): its global
// settings, as com.renvivel.perfectlib.PerfectLib sets them.
package com.cyberlink.clgpuimage;

/**
 * Settings shared by every renderer of the process.
 */
public final class GpuImageConfig {
    /**
     * The SDK's developer mode. The stand-in keeps it; nothing it draws depends on it.
     */
    public static volatile boolean developerMode;

    private GpuImageConfig() {
    }
}
