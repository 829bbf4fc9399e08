/*
 * Two shared constants: an animation length in milliseconds and a float offset.
 */
package com.selviren.mobile.sdk.core.natives.fullscreen;

public final class FullscreenAnimationConstants {
    public static final long ANIMATION_DURATION_MS = 250L;
    public static final float ANIMATION_OFFSET = -500f;
}
