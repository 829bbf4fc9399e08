package app.config;

import serialization.SerializedValue;

/**
 * The serialized names are lowercase and fixed, so renaming a constant keeps its stored value.
 */
public enum LogLevel {
    @SerializedValue("off") Off,
    @SerializedValue("error") Error,
    @SerializedValue("verbose") Verbose,
}
