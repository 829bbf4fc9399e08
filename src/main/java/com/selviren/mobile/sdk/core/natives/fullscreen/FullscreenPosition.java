/*
 * Three fullscreen positions, each paired with a lowercase string that getValue returns.
 */
package com.selviren.mobile.sdk.core.natives.fullscreen;

public enum FullscreenPosition {
    Top("top"),
    Bottom("bottom"),
    Full("full");

    /**
     * Set once by the constructor and never changed.
     */
    private final String value;

    FullscreenPosition(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
