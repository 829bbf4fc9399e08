package com.selviren.mobile.sdk;

/**
 * An error that the SDK reports to the app: its name, a message for the developer, and whether it
 * is fatal (the view can't be used any more).
 */
public class KlarnaMobileSDKError {

    private final String name;
    private final String message;
    private final boolean isFatal;

    public KlarnaMobileSDKError(String name, String message, boolean isFatal) {
        this.name = name;
        this.message = message;
        this.isFatal = isFatal;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public boolean isFatal() {
        return isFatal;
    }
}
