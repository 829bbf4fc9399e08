/*
 * Holds one shared string constant, the text form of the integer one.
 */
package app.core;

public final class Constants {
    public static final String ONE = String.valueOf(1);
}
