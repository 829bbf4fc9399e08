/*
 * Defines three levels of need: required, recommended or optional.
 */
package validation;

public enum Requirement {
    REQUIRED,
    RECOMMENDED,
    OPTIONAL
}
