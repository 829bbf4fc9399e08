package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

/**
 * Where a MakeupPlugin draws in a frame.
 *
 * @see MakeupCam#setPlugin(MakeupPlugin, PluginPosition)
 */
@Keep
@KeepPublicClassMembers
public enum PluginPosition {
    /** Before the makeup: the makeup is drawn over what the plugin draws. */
    FRONT,
    /** After the makeup: the plugin draws over the makeup. */
    BACK
}
