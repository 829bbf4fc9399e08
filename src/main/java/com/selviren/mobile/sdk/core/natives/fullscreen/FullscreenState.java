/*
 * Four fullscreen states, plain constants carrying no extra data.
 */
package com.selviren.mobile.sdk.core.natives.fullscreen;

public enum FullscreenState {
    Gone,
    ReplacedWebView,
    PresentingFullscreen,
    ReplacedOverlay
}
