/*
 * Two overlay background styles, each mapped to a lowercase string returned by getValue.
 */
package com.selviren.mobile.sdk.core.natives.fullscreen;

public enum OverlayBackgroundStyle {
    Transparent("transparent"),
    Darken("darken");

    private final String value;

    OverlayBackgroundStyle(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
