/*
 * Three-valued outcome of a check: success, failure, or not determined.
 */
package support;

public enum CheckStatus {
    SUCCESS,
    UNCERTAIN,
    FAILURE
}
