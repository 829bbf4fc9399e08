package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

/**
 * Draws over the frames of a MakeupCam, before or after the makeup.
 *
 * @see MakeupCam#setPlugin(MakeupPlugin, PluginPosition)
 */
@Keep
@KeepPublicClassMembers
public interface MakeupPlugin {

    /**
     * Called on the render thread for each frame with its pixels (ARGB, row by row), which the
     * plugin may change in place.
     *
     * @param pixels the frame's width * height pixels
     * @param width  the frame's width
     * @param height the frame's height
     */
    void onDrawFrame(int[] pixels, int width, int height);
}
