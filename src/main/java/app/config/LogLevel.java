/*
 * Three log levels, read and written by Gson as lowercase names.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

public enum LogLevel {
    @SerializedName("off") Off,
    @SerializedName("error") Error,
    @SerializedName("verbose") Verbose,
}
