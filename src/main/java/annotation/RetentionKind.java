/*
 * Three retention levels that Retain can carry, from source-only to runtime.
 */
package annotation;

public enum RetentionKind {
    SOURCE,
    BINARY,
    RUNTIME,
}
