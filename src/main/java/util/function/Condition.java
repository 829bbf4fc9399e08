/*
 * Boolean check that takes no arguments, answered by each implementation.
 */
package util.function;

public interface Condition {
    boolean check();
}
